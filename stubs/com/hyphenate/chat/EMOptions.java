// Stand-in for Hyphenate chat SDK 3.x (not usable here): no options are read.
package com.hyphenate.chat;

public class EMOptions {
}
