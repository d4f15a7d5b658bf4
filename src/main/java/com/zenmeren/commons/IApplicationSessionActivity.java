package com.zenmeren.commons;

/**
 * Marks the activities whose lifecycle is reported to an ApplicationSessionManager.
 */
public interface IApplicationSessionActivity {
}
