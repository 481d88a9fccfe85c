/*
 * Exercises the timed borrow on timedPool, which allows one connection. A limit of 0 still lends
 * an available connection, and the allocation count survives repeated cycles. An empty wait ends
 * in TimeOutException, and a return from another thread wakes the waiter.
 */
package com.pridavex.dbpool;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class TimedBorrowTest {

    private static final String POOL = "timedPool"; // MINCONN 0, MAXCONN 1

    @Test
    void borrowWithWaitLimit() throws Exception {
        DBConnectionManager manager = DBConnectionManager.getInstance();
        try {
            // 限时借出：拿到连接就返回，即使时限已到（时限 0）
            for (int i = 0; i < 3; i++) {
                // If these three cycles changed the allocated count, the next two lines would not
                // see the limit reached after exactly one borrow.
                manager.freeConnection(POOL, manager.getConnection(POOL, 0));
            }
            // 已分配数没有漂移：同新池一样，借出 1 个后抛异常
            Connection first = manager.getConnection(POOL);
            assertThrows(NoFreeConnectionException.class, () -> manager.getConnection(POOL));

            // 没有连接归还：到时抛 TimeOutException
            assertThrows(TimeOutException.class, () -> manager.getConnection(POOL, 300));

            // 另一线程 300 毫秒后归还：等待者被唤醒，远在时限之前得到连接
            Thread giver = new Thread(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
                manager.freeConnection(POOL, first);
            });
            giver.start();
            long start = System.currentTimeMillis();
            Connection waited = manager.getConnection(POOL, 6000);
            // The giver returns at about 300 ms, so finishing under 3000 ms of a 6000 ms limit
            // shows the waiter was woken rather than timed out.
            assertTrue(System.currentTimeMillis() - start < 3000);
            assertFalse(waited.isClosed());
            manager.freeConnection(POOL, waited);
        } finally {
            manager.release();
        }
    }
}
