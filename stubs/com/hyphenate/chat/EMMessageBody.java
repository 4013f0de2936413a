// Stand-in for Hyphenate chat SDK 3.x (not usable here).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
