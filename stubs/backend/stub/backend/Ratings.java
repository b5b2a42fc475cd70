package stub.backend;

import static stub.backend.Backend.*;

/** 后台替身的接口（评价：评价阿姨、评价客服、我的评价、锦旗口碑），由 Backend 注册。 */
class Ratings {

	static void routes() {
	}
}
