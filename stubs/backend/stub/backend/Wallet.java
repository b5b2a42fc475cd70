package stub.backend;

import static stub.backend.Backend.*;

/** 后台替身的接口（钱包：余额与记录、充值返现、提现、会员套餐、储值卡），由 Backend 注册。 */
class Wallet {

	static void routes() {
	}
}
