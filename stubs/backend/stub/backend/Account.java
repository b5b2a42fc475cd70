package stub.backend;

import static stub.backend.Backend.*;

/** 后台替身的接口（账户：登录、注册、找回与修改密码、个人资料与需求），由 Backend 注册。 */
class Account {

	static void routes() {
	}
}
