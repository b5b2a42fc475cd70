package stub.backend;

import static stub.backend.Backend.*;

/** 后台替身的接口（订单：订单页、订单支付、发工资与缴费、优惠券），由 Backend 注册。 */
class Orders {

	static void routes() {
	}
}
