/*
 * A single no-argument callback, its name suggesting transactional work.
 */
package com.valbelix.videoregistratornew.dao.services;

public interface TransactionWrapper {
    public void execute();
}
