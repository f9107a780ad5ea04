// Stand-in for the persistence platform's Finder: a small in-memory working replacement.
// get finds stored entities by oid, findByNativeSQL runs on the in-memory H2 database; finding by
// JPQL filter over the stored entities is not served yet.
package oracle.communications.platform.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.communications.platform.persistence.impl.PersistenceManagerBean;

public class Finder {

    private final Map<Integer, Object> positionalParameters = new TreeMap<>();
    private final Map<String, Object> namedParameters = new HashMap<>();
    private Class resultClass;
    private String jpqlFilter;
    private final List<String> descendingOrdering = new ArrayList<>();

    public Object get(Class klass, String oid) {
        Persistent p = PersistenceManagerBean.find(oid);
        return klass.isInstance(p) ? p : null;
    }

    public void reset() {
        positionalParameters.clear();
        namedParameters.clear();
        resultClass = null;
        jpqlFilter = null;
        descendingOrdering.clear();
    }

    public void close() {
        reset();
    }

    public void addParameter(int position, Object value) {
        positionalParameters.put(position, value);
    }

    public void addParameter(String name, Object value) {
        namedParameters.put(name, value);
    }

    /** Rows of the query: the value for a one-column result, otherwise an Object[] per row. */
    public Collection findByNativeSQL(String sql) {
        List rows = new ArrayList();
        try (Connection c = PersistenceManagerBean.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (Map.Entry<Integer, Object> p : positionalParameters.entrySet())
                ps.setObject(p.getKey(), p.getValue());
            try (ResultSet rs = ps.executeQuery()) {
                int columns = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] row = new Object[columns];
                    for (int i = 0; i < columns; i++)
                        row[i] = rs.getObject(i + 1);
                    rows.add(columns == 1 ? row[0] : row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public void setResultClass(Class resultClass) {
        this.resultClass = resultClass;
    }

    public void setJPQLFilter(String filter) {
        this.jpqlFilter = filter;
    }

    public void setParameters(String[] names, Object[] values) {
        for (int i = 0; i < names.length; i++)
            namedParameters.put(names[i], values[i]);
    }

    public void addDescendingOrdering(String[] attributes) {
        descendingOrdering.addAll(List.of(attributes));
    }

    public Collection findMatches() {
        throw new UnsupportedOperationException("finding " + resultClass + " by JPQL filter is not in this stand-in yet");
    }

    public Collection findByJPQL(String jpql) {
        throw new UnsupportedOperationException("finding by JPQL is not in this stand-in yet");
    }
}
