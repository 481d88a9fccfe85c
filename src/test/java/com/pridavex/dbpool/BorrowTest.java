/*
 * Walks one pool with MINCONN 0 and MAXCONN 4 through its borrow rules in order: a connection
 * closed while idle is replaced by a new one, idle connections are lent first-in first-out, and
 * new ones open until four are out. Each step relies on the pool state the previous step left.
 */
package com.pridavex.dbpool;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class BorrowTest {

    private static final String POOL = "borrowPool"; // MINCONN 0, MAXCONN 4

    @Test
    void borrowReusesIdleConnectionsUpToTheMaximum() throws Exception {
        DBConnectionManager manager = DBConnectionManager.getInstance();
        try {
            // 空闲时被关闭的连接不再借出，改为新建
            Connection closed = manager.getConnection(POOL);
            manager.freeConnection(POOL, closed);
            closed.close();
            Connection a = manager.getConnection(POOL);
            assertNotSame(closed, a);
            assertFalse(a.isClosed());

            // 归还的连接放到尾部，从头部借出
            Connection b = manager.getConnection(POOL);
            manager.freeConnection(POOL, a);
            manager.freeConnection(POOL, b);
            // a was returned before b, so it is nearer the head and is lent first.
            assertSame(a, manager.getConnection(POOL));
            assertSame(b, manager.getConnection(POOL));

            // 没有空闲连接时新建，已分配数达到 MAXCONN 后抛异常
            Connection c = manager.getConnection(POOL);
            assertNotSame(a, c);
            assertNotSame(b, c);
            Connection d = manager.getConnection(POOL);
            // a, b, c and d are all out, so the allocated count equals MAXCONN.
            assertThrows(NoFreeConnectionException.class, () -> manager.getConnection(POOL));

            // 不存在的池名：借出得 null，归还则直接关闭连接
            assertNull(manager.getConnection("noSuchPool"));
            // c is handed to an unknown pool name, and the test expects that to close it outright.
            manager.freeConnection("noSuchPool", c);
            assertTrue(c.isClosed());

            // 库拒绝新连接（改了密码），空闲的只有已关闭的连接：借出得 null
            a.createStatement().execute("alter user sa set password 'changed'");
            manager.freeConnection(POOL, b);
            manager.freeConnection(POOL, d);
            a.close();
            manager.freeConnection(POOL, a);
            assertNull(manager.getConnection(POOL));
        } finally {
            // Releasing balances this test's getInstance on the shared manager.
            manager.release();
        }
    }
}
