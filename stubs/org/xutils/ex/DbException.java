// Stand-in for xUtils3's org.xutils.ex.DbException: a failed DbManager call (an SQLite error or a bean it can't map).
package org.xutils.ex;

import java.io.IOException;

public class DbException extends IOException {
    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
