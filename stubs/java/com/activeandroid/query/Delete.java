// Stand-in for the ActiveAndroid ORM, which no registry here serves: deletes model rows from SQLite,
// e.g. new Delete().from(ContactItemModel.class).execute().
package com.activeandroid.query;

import com.activeandroid.Model;

public class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type);
    }

    public static class From {
        private final Class<? extends Model> type;
        private String where;
        private Object[] args;

        From(Class<? extends Model> type) {
            this.type = type;
        }

        /** Clause with ? placeholders; args are bound as parameters, never put into the SQL. */
        public From where(String clause, Object... args) {
            this.where = clause;
            this.args = args;
            return this;
        }

        /** Deletes the matching rows (all rows without where) and returns how many were deleted. */
        public int execute() {
            return Model.deleteRows(type, where, args);
        }
    }
}
