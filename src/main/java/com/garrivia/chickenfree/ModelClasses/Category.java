package com.garrivia.chickenfree.ModelClasses;

import java.io.Serializable;

/**
 * A saved category: its display name and dbname, the key its recipes are saved under.
 */
public class Category implements Serializable {
    private String name, dbname;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDbname() {
        return dbname;
    }

    public void setDbname(String dbname) {
        this.dbname = dbname;
    }
}
