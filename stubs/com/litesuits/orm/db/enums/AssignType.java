/* Stand-in for the LiteOrm ORM's key assignment: set by the program, or numbered by SQLite. */
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF, AUTO_INCREMENT
}
