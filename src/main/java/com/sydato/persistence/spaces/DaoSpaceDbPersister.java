/*
 * Stores and looks up spaces by uid in the app database through a greenDAO SpaceDao obtained once
 * at construction.
 */
package com.sydato.persistence.spaces;

import android.content.Context;

import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.Space;
import com.sydato.persistence.SpaceDao;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DaoSpaceDbPersister implements SpaceDbPersister{

    private SpaceDao dao;

    public DaoSpaceDbPersister(Context context) {
        dao = new GuidebookDatabase(context).newAppSession().getSpaceDao();
    }

    @Override
    public boolean spaceExists(String uid) {
        return dao.queryBuilder().where(whereUidEq(uid)).count() > 0;
    }

    @Override
    public Space getSpace(String uid) {
        // greenDAO's unique returns null for no match and throws when more than one row matches
        // the uid.
        return dao.queryBuilder().where(whereUidEq(uid)).unique();
    }

    @Override
    public void deleteSpace(String uid) {
        // Queries twice, once to count and once to load; with no match this does nothing.
        if (spaceExists(uid)) {
            dao.delete(getSpace(uid));
        }
    }

    @Override
    public void addSpace(Space space) {
        // Delete any existing versions
        List<Space> results = dao.queryBuilder().where(whereUidEq(space.getUid())).list();
        // Removing every row with this uid first leaves at most one space per uid after the
        // insert.
        for (Space existing : results) {
            dao.delete(existing);
        }
        dao.insertOrReplace(space);
    }

    @Override
    public List<Space> getSpaces() {
        return dao.loadAll();
    }

    private WhereCondition whereUidEq(String uid) {
        return SpaceDao.Properties.Uid.eq(uid);
    }
}
