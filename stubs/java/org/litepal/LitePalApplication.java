// Stand-in for LitePal, written for this build: the app uses only its Application base class.
package org.litepal;

import android.app.Application;

/**
 * This is empty, whereas LitePal's LitePalApplication also keeps the application context for its
 * static getContext, which is missing here.
 */
public class LitePalApplication extends Application {
}
