package stub.backend;

import static stub.backend.Backend.*;

/** 后台替身的接口（商城：商城页、商城订单、商品、确认订单与钱包支付），由 Backend 注册。 */
class Shop {

	static void routes() {
	}
}
