// Stand-in for the Baidu navigation SDK, written for this build: only the engine listener type the
// app implements (it never starts the engine).
package com.baidu.navisdk;

public class BNaviEngineManager {

	public interface NaviEngineInitListener {

		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
