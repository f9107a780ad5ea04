package oracle.communications.inventory.api.entity.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import oracle.communications.platform.persistence.impl.PersistenceManagerBean;

public class SQLUtils {

    /** Deletes the rows of the table that meet the where clause with its ? parameters; returns their count. */
    public static int executeDeleteSQL(String table, String where, List<String> params) throws SQLException {
        return executeUpdateSQL("delete from " + table + " where " + where, params);
    }

    /** Runs the statement with its ? parameters; returns the count of rows it changed. */
    public static int executeUpdateSQL(String sql, List<?> params) throws SQLException {
        try (Connection c = PersistenceManagerBean.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++)
                ps.setObject(i + 1, params.get(i));
            return ps.executeUpdate();
        }
    }
}
