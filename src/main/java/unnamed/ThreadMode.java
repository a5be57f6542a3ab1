/*
 * Lists the four thread modes a SubscriberMethod can record.
 */
package unnamed;

public enum ThreadMode {
	PostThread,
	MainThread,
	BackgroundThread,
	Async;
}
