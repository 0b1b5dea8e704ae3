// Stand-in for EaseUI's custom chat row provider (callers only return null).
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
