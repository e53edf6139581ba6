package com.sydato.persistence.migration;

/**
 * Makes the ids of new sync rows.
 */
public interface GUIDGenerator {
    /**
     * Each call must give a new id; one migration asks for several per task.
     */
    String generateGUID();
}
