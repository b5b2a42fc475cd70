package stub.backend;

import static stub.backend.Backend.*;

/** 后台替身的接口（地图：附近阿姨、门店与门店地图、阿姨轨迹），由 Backend 注册。 */
class Maps {

	static void routes() {
	}
}
