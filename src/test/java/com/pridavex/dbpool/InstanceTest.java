/*
 * Checks that getInstance gives every caller one shared manager and counts the callers. The first
 * release leaves the pools usable. The last release closes idle connections, leaving no sessions
 * in the test database, and deregisters the driver.
 */
package com.pridavex.dbpool;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class InstanceTest {

    @Test
    void everyCallerSharesOneManagerUntilTheLastRelease() throws Exception {
        DBConnectionManager first = DBConnectionManager.getInstance();
        DBConnectionManager second = DBConnectionManager.getInstance();
        assertSame(first, second);
        assertEquals(2, second.getClients());

        // 第一次 release 后仍可借出打开的连接
        first.release();
        Connection con = second.getConnection(ReadWriteDBPool.readPool);
        assertFalse(con.isClosed());
        second.freeConnection(ReadWriteDBPool.readPool, con);

        // 最后一次 release 关闭各池的空闲连接，并撤销驱动程序的注册
        second.release();
        assertTrue(con.isClosed());
        assertEquals(0, TestDB.sessions("test").size());
        // drivers.get(0) is the single driver that ConfigTest expects to be registered.
        assertFalse(Collections.list(DriverManager.getDrivers()).contains(first.drivers.get(0)));
    }
}
