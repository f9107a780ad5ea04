/*
 * Builds a parameterised insert for one row and runs it through SQLUtils.executeUpdateSQL, from a
 * shared stateless singleton.
 */
package oracle.communications.inventory.api.util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.communications.inventory.api.entity.utils.SQLUtils;

/** Inserts the rows of the extended characteristic tables. */
public class ExtendedCharSQLBatchProcessor {

    private static final ExtendedCharSQLBatchProcessor instance = new ExtendedCharSQLBatchProcessor();

    public static ExtendedCharSQLBatchProcessor getExtendedCharSQLBatchProcessor() {
        return instance;
    }

    /** Inserts one row of column name to value into the table. */
    public void executeBatchInsertSQL(String table, Map<String, ?> columns) throws SQLException {
        // Names are copied to a list first so values are gathered in the same order as the
        // columns: for {a=1, b=2} into table T the SQL is "insert into T (a, b) values (?, ?)"
        // with values [1, 2].
        List<String> names = new ArrayList<>(columns.keySet());
        List<Object> values = new ArrayList<>();
        names.forEach(n -> values.add(columns.get(n)));
        SQLUtils.executeUpdateSQL("insert into " + table + " (" + String.join(", ", names) + ") values ("
                + String.join(", ", Collections.nCopies(names.size(), "?")) + ")", values);
    }
}
