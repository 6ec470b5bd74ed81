package com.v99.cam.db;

import com.lanviren.database.BaseDB;
import com.nicky.framework.base.BaseApp;

/**
 * Access to the app's tables in the database the P2P layer keeps (com.lanviren.database.BaseDB),
 * through the running application's context.
 */
public class BaseTbDao extends BaseDB {

    public BaseTbDao() {
        super(BaseApp.context());
    }
}
