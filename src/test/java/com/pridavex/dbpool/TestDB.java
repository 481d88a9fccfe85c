/*
 * Lists the ids of every other session in a named in-memory H2 database, in ascending order, so
 * tests can see which pooled connections are open.
 */
package com.pridavex.dbpool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试辅助：列出测试 DBConfig.xml 中某个 H2 内存库里其他连接的会话号（不含本次查询自己的会话）
 */
final class TestDB {

    static List<Integer> sessions(String db) throws SQLException {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes.
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:" + db + ";MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "sa");
             ResultSet rs = con.createStatement().executeQuery(
                     "select SESSION_ID from INFORMATION_SCHEMA.SESSIONS where SESSION_ID <> SESSION_ID() order by SESSION_ID")) {
            List<Integer> ids = new ArrayList<>();
            while (rs.next()) {
                ids.add(rs.getInt(1));
            }
            return ids;
        }
    }
}
