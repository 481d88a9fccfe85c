/*
 * Holds the names of the read-only and the write-only pools.
 */
package com.pridavex.dbpool;

public class ReadWriteDBPool {

	//数据库连接池
	//只读池
	public static String readPool="readPool";

	//只写池
	public static String writePool="writePool";

}
