package com.yanzhenjie.permission;

/**
 * Small working replacement for AndPermission: lets a rationale go on with a request or stop it.
 */
public interface RequestExecutor {

	void execute();

	void cancel();
}
