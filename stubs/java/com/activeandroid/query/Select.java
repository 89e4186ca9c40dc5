// Stand-in for the ActiveAndroid ORM, which no registry here serves: reads models back from SQLite,
// e.g. new Select().from(PrefModel.class).where("name = ?", value).execute().
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.List;

public class Select {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<T>(type);
    }

    public static class From<T extends Model> {
        private final Class<T> type;
        private String where;
        private Object[] args;

        From(Class<T> type) {
            this.type = type;
        }

        /** Clause with ? placeholders; args are bound as parameters, never put into the SQL. */
        public From<T> where(String clause, Object... args) {
            this.where = clause;
            this.args = args;
            return this;
        }

        /** Matching rows ordered by id; empty when none match. */
        public List<T> execute() {
            return Model.queryRows(type, where, args);
        }

        /** First matching row, or null. */
        public T executeSingle() {
            List<T> rows = execute();
            return rows.isEmpty() ? null : rows.get(0);
        }
    }
}
