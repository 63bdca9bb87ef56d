// Stand-in for UMeng share (com.umeng.socialize): the board entry that was clicked.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
