package stub.backend;

import static stub.backend.Backend.*;

/** 后台替身的接口（更多：设置、意见反馈、文章与视频、工资计算器、分享与红包），由 Backend 注册。 */
class More {

	static void routes() {
	}
}
