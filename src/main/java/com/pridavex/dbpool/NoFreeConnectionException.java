/*
 * Signals that a pool has no idle connection and its handed-out count has reached the maximum; the
 * message and cause are kept in its own fields.
 */
package com.pridavex.dbpool;

/**
 * <p>Title: database connection exception</p>
 * <p>Description: 无用连接异常</p>
 */
public class NoFreeConnectionException extends Exception {

	private Exception _history;

	private String _eMsg;

	public NoFreeConnectionException(String msg, Exception history){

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
