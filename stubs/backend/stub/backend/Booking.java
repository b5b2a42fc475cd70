package stub.backend;

import static stub.backend.Backend.*;

/** 后台替身的接口（预约：小时工、保姆护工、快速预约、服务地址、面试与答题），由 Backend 注册。 */
class Booking {

	static void routes() {
	}
}
