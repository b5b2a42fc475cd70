// Stand-in for the Getui push SDK, written for this build: a command result (the app reads nothing
// from it).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
