package stub.backend;

import static stub.backend.Backend.*;

/** 后台替身的接口（找阿姨：搜索、编号与标签搜索、阿姨详情、排行榜、收藏与浏览记录），由 Backend 注册。 */
class Search {

	static void routes() {
	}
}
