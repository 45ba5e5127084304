/*
 * Stand-in for the push SDK's FrontiaApplication (com.baidu.frontia), outside code that can't be
 * had here. The app's application class extends it and calls only onCreate, which Application
 * gives.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
