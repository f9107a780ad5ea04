// Stand-in for the persistence platform's Finder: a small in-memory working replacement.
// get finds stored entities by oid, findByNativeSQL runs on the in-memory H2 database; findMatches and
// findByJPQL run the filter forms the runtime builds over the stored entities: attribute paths (o.a.b),
// named parameters, =, <>, <, >, AND, OR, brackets, order by. A null attribute equals nothing (so <> holds)
// and is neither less nor greater; in descending order nulls come first, as in Oracle.
package oracle.communications.platform.persistence;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import oracle.communications.platform.persistence.impl.PersistenceManagerBean;
import oracle.communications.platform.persistence.impl.PersistentBaseImpl;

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
        return find(PersistenceManagerBean.findAll(resultClass), jpqlFilter, descendingOrdering, true);
    }

    /** Runs "select o from Type o where filter [order by path asc|desc]" on the stored entities of the type. */
    public Collection findByJPQL(String jpql) {
        // Only the form "select o from Type o where ... [order by one path asc|desc]" is parsed;
        // other JPQL, such as joins, several order-by keys or no where clause, throws here, though
        // JPQL itself accepts it.
        Matcher m = Pattern.compile("select o from (\\w+) o where (.+?)(?: order by (\\S+) (asc|desc))?", Pattern.CASE_INSENSITIVE).matcher(jpql.trim());
        if (!m.matches())
            throw new IllegalArgumentException("JPQL form not served by this stand-in: " + jpql);
        List<Persistent> all = PersistenceManagerBean.findAll(Persistent.class).stream().filter(p -> isNamed(p.getClass(), m.group(1))).toList();
        return find(all, m.group(2), m.group(3) == null ? List.of() : List.of(m.group(3)), "desc".equalsIgnoreCase(m.group(4)));
    }

    private static boolean isNamed(Class c, String name) {
        if (c == null || c.getSimpleName().equals(name))
            return c != null;
        return isNamed(c.getSuperclass(), name) || Stream.of(c.getInterfaces()).anyMatch(i -> isNamed(i, name));
    }

    private List find(List<?> candidates, String filter, List<String> ordering, boolean descending) {
        List<String> tokens = new ArrayList<>();
        Matcher t = Pattern.compile("<>|[=<>()]|:?[\\w.]+").matcher(filter == null ? "" : filter);
        while (t.find())
            tokens.add(t.group());
        List result = new ArrayList();
        for (Object o : candidates) {
            int[] at = { 0 };
            if (tokens.isEmpty() || or(o, tokens, at))
                result.add(o);
        }
        Comparator<Object> order = (a, b) -> 0;
        for (String path : ordering)
            order = order.thenComparing(o -> (Comparable) value(o, path), Comparator.nullsLast(Comparator.naturalOrder()));
        result.sort(descending ? order.reversed() : order);
        return result;
    }

    private boolean or(Object o, List<String> tokens, int[] at) {
        boolean b = and(o, tokens, at);
        while (at[0] < tokens.size() && tokens.get(at[0]).equalsIgnoreCase("or")) {
            at[0]++;
            b = and(o, tokens, at) | b;
        }
        return b;
    }

    private boolean and(Object o, List<String> tokens, int[] at) {
        boolean b = comparison(o, tokens, at);
        while (at[0] < tokens.size() && tokens.get(at[0]).equalsIgnoreCase("and")) {
            at[0]++;
            b = comparison(o, tokens, at) & b;
        }
        return b;
    }

    private boolean comparison(Object o, List<String> tokens, int[] at) {
        if (tokens.get(at[0]).equals("(")) {
            at[0]++;
            boolean b = or(o, tokens, at);
            at[0]++; // ")"
            return b;
        }
        Object left = operand(o, tokens.get(at[0]++));
        String op = tokens.get(at[0]++);
        Object right = operand(o, tokens.get(at[0]++));
        boolean equal = left instanceof Persistent && right instanceof Persistent
                ? ((Persistent) left).getOid().equals(((Persistent) right).getOid()) : left != null && left.equals(right);
        switch (op) {
        case "=": return equal;
        // A null attribute makes <> true here; in JPQL, as in SQL, a comparison with null is
        // unknown and the entity is not returned.
        case "<>": return !equal;
        case "<": return left != null && right != null && ((Comparable) left).compareTo(right) < 0;
        case ">": return left != null && right != null && ((Comparable) left).compareTo(right) > 0;
        default: throw new IllegalArgumentException("operator not served by this stand-in: " + op);
        }
    }

    private Object operand(Object o, String token) {
        // Any token without a colon is read as an attribute path, so literals that JPQL allows,
        // such as 5 or 'x', are not treated as values here.
        if (!token.startsWith(":"))
            return value(o, token);
        if (!namedParameters.containsKey(token.substring(1)))
            throw new IllegalStateException("Query argument " + token.substring(1) + " is not bound");
        return namedParameters.get(token.substring(1));
    }

    /** The value of the attribute path (with or without the leading "o.") on the entity. */
    private static Object value(Object o, String path) {
        for (String attribute : path.replaceFirst("^o\\.", "").split("\\.")) {
            if (o == null)
                return null;
            Method getter = PersistentBaseImpl.getter(o.getClass(), attribute);
            if (getter == null || !Character.isLowerCase(attribute.charAt(0))) // attribute names are case-sensitive
                throw new IllegalArgumentException("no attribute " + attribute + " on " + o.getClass().getSimpleName());
            try {
                o = getter.invoke(o);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return o;
    }
}
