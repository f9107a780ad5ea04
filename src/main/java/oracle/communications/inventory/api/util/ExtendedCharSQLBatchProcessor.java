package oracle.communications.inventory.api.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.communications.platform.persistence.impl.PersistenceManagerBean;

/** Inserts the rows of the extended characteristic tables. */
public class ExtendedCharSQLBatchProcessor {

    private static final ExtendedCharSQLBatchProcessor instance = new ExtendedCharSQLBatchProcessor();

    public static ExtendedCharSQLBatchProcessor getExtendedCharSQLBatchProcessor() {
        return instance;
    }

    /** Inserts one row of column name to value into the table. */
    public void executeBatchInsertSQL(String table, Map<String, ?> columns) throws SQLException {
        List<String> names = new ArrayList<>(columns.keySet());
        String sql = "insert into " + table + " (" + String.join(", ", names) + ") values ("
                + String.join(", ", Collections.nCopies(names.size(), "?")) + ")";
        try (Connection c = PersistenceManagerBean.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < names.size(); i++)
                ps.setObject(i + 1, columns.get(names.get(i)));
            ps.executeUpdate();
        }
    }
}
