package stub.backend;

import static stub.backend.Backend.*;

/** 后台替身的接口（我的：个人中心、预约、合同、保险、发票、消息、专属客服），由 Backend 注册。 */
class Mine {

	static void routes() {
	}
}
