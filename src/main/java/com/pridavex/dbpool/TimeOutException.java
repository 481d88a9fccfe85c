package com.pridavex.dbpool;

/**
 * <p>Title: database connection time out exception</p>
 * <p>Description: 连接超时异常</p>
 */
public class TimeOutException extends Exception {

	private Exception _history;

	/**
	 * The message is kept only in _eMsg; getMessage() returns null because no message is passed to
	 * the superclass.
	 */
	private String _eMsg;

	public TimeOutException(String msg, Exception history){

			_history = history;
			_eMsg = msg;
	}

	public String get_eMsg(){
		return _eMsg;
	}
	public Exception get_history(){
		return _history;

	}
}
