/*
 * Holds every EventGroup with its EventItem entries in memory and mirrors each change to the
 * database returned by DatabaseManager. The instance loads all groups and their items once, during
 * construction. After that, add, removeById and the three item-removal methods lock the groups
 * list, call the database first, and change memory only when that call succeeds. Item removals can
 * leave groups empty, so each of them ends with removeEmptyGroups, which drops such groups from
 * memory and deletes them from the database. getRecords hands out a shallow copy taken under the
 * same lock, and failures are signalled through ErrorReporter codes and false results.
 */
package com.evmevio.securityad.store;

import android.text.TextUtils;

import com.evmevio.securityad.database.DatabaseManager;
import com.evmevio.securityad.cache.model.CacheToken;
import com.evmevio.securityad.cache.model.PageState;
import com.evmevio.securityad.cache.service.CacheRepository;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.entity.EventGroup;
import com.evmevio.securityad.entity.EventItem;
import com.evmevio.securityad.api2.RecordStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class AdStore implements RecordStore
{
    /**
     * 构造时加载数据.
     */
    private AdStore()
    {
        // This runs inside the synchronized getInstance, so the first caller blocks while the
        // database is read.
        loadGroups();
    }

    /**
     * 加载所有数据.
     */
    private void loadGroups()
    {
        ArrayList groups = this.groups;

        // Clearing first makes the method rebuild the list rather than append to it.
        groups.clear();

        ArrayList queryLst = DatabaseManager.getInstance().queryAllConfigs();

        if (queryLst != null)
        {
            EventGroup group;

            for (Iterator list = queryLst.iterator(); list.hasNext(); )
            {
                group = new EventGroup((CacheToken) list.next());

                groups.add(group);

                // Items are fetched with one query per group, by that group's id, after the group
                // has been added.
                ArrayList listItem = DatabaseManager.getInstance().queryConfigsSince(group.id);

                for (Iterator iter = listItem.iterator(); iter.hasNext();)
                {
                    EventItem entry = new EventItem((PageState) iter.next());

                    group.addEntry(entry);
                }
            }
        }
    }

    /**
     * 移除空分组.
     */
    private void removeEmptyGroups()
    {
        // The method takes no lock itself; every caller here already holds the groups lock when
        // calling it.
        ArrayList modified = new ArrayList();

        ArrayList groups = this.groups;
        {
            ArrayList removed = new ArrayList();

            Iterator iter = groups.iterator();

            while (iter.hasNext())
            {
                EventGroup group = (EventGroup) iter.next();

                // Emptiness is judged from copyEntries, while the removal methods edit
                // group.entries directly; kept groups go into modified in their original order.
                ArrayList  entries = group.copyEntries();

                if (entries.size() > 0)
                {
                    modified.add(group);
                }
                else
                {
                    removed.add(group);
                }
            }

            Iterator iterator;

            // The list is rebuilt only when some group is empty, and its contents are replaced in
            // place so the field remains the same object and the same lock.
            if (removed.size() > 0)
            {
                if (groups != null)
                {
                    groups.clear();
                    groups.addAll(modified);
                }

                iterator = removed.iterator();

                while (iterator.hasNext())
                {
                    EventGroup g = (EventGroup) iterator.next();
                    // Empty groups are deleted from the database after memory is updated, and the
                    // results of those deletions are ignored.
                    DatabaseManager.getInstance().deleteFavorite(g.id);
                }
            }
        }
    }

    /**
     * 移除指定id.
     * @param id id值.
     */
    @Override
    public boolean removeById(long id)
    {
        boolean ret = false;

        synchronized (groups)
        {
            // A negative id is reported as 5606 and yields false without touching the database.
            if (id < 0)
            {
                ErrorReporter.getInstance().report(5606);
            }
            else
            {
                boolean step2 = DatabaseManager.getInstance().deleteFavorite(id);

                if (step2)
                {
                    Iterator iter = groups.iterator();

                    while (iter.hasNext())
                    {
                        EventGroup group = (EventGroup) iter.next();

                        if (group.id == id)
                        {
                            // Only the first group with this id is removed, through the iterator
                            // so that the list can change during the loop.
                            iter.remove();
                            ret = true;
                            break;
                        }
                    }
                }

                // The result is the database outcome, so true is returned even when no cached
                // group had this id.
                ret = step2;
            }
       }

       return ret;
    }
    /**
     * 添加数据组.
     * @param group 数据组.
     * @return  成功：true，失败：false.
     */
    @Override
    public boolean add(EventGroup group)
    {
        boolean ret = false;

        ArrayList groups = this.groups;

        // Validation, insertion and caching all happen under the groups lock, so two concurrent
        // adds with the same name cannot both pass canAdd.
        synchronized (groups)
        {
            boolean valid = canAdd(group);

            if (valid)
            {
                boolean step2;

                ArrayList pages = new ArrayList();

                ArrayList entries = group.copyEntries();

                Iterator iterator = entries.iterator();

                while (iterator.hasNext())
                {
                    EventItem item = (EventItem) iterator.next();

                    // Each item is copied field by field into a PageState: index to pageCount,
                    // channel to pageIndex, time to size, key to message, type to lastError, id to
                    // lastAccess and status to status.
                    PageState pageState = new PageState();

                    pageState.pageCount = item.index;
                    pageState.pageIndex = item.channel;
                    pageState.size = item.time;
                    pageState.message = item.key;
                    pageState.lastError = item.type;
                    // The pages are built before the insert, so lastAccess holds each item id as
                    // it was before the new row id is known.
                    pageState.lastAccess = item.id;
                    pageState.status = item.status;

                    pages.add(pageState);
                }

                CacheRepository  instance = DatabaseManager.getInstance();

                // The group's current id goes into expireTime and its name into token; insertToken
                // stores the token with its pages, and a negative return is treated as failure.
                CacheToken token = new CacheToken();

                token.expireTime = group.id;
                token.token = group.name;

                long retID = instance.insertToken(token, pages);

                if (retID < 0)
                {
                    ErrorReporter.getInstance().report(5001);
                    step2 = false;
                }
                else
                {
                    // On success, the returned id becomes the group id and is written into each
                    // item obtained from copyEntries before the group is cached.
                    group.setId(retID);

                    entries = group.copyEntries();

                    Iterator iterator1 = entries.iterator();

                    while (iterator1.hasNext())
                    {
                        EventItem item = (EventItem) iterator1.next();
                        item.id = retID;
                    }

                    groups.add(group);

                    step2 = true;
                }

                ret = step2;
            }
        }

        return ret;
    }

    /**
     * 删除key匹配且类型为1的条目.
     * @param name key值.
     */
    @Override
    public boolean removeCloudItems(String name)
    {
        // This removes type-1 entries whose key equals name and then drops the
        // groups left empty. It returns true only when the database reports the key.
        boolean ret = false;

        synchronized (groups)
        {
            // A null or empty name is reported as 5606 and returns false.
            if (TextUtils.isEmpty(name))
            {
                ErrorReporter.getInstance().report(5606);
            }

            else
            {
                boolean has = DatabaseManager.getInstance().deleteFavoriteItemsByName(name);

                if (has)
                {
                    Iterator list = groups.iterator();

                    while (list.hasNext())
                    {
                        EventGroup group = (EventGroup) list.next();

                        // Matches are collected first and removed afterwards, because removing
                        // from the list during iteration would throw
                        // ConcurrentModificationException.
                        Vector removingElement = new Vector();

                        // The method works on group.entries directly, so each cached group is
                        // edited in place.
                        ArrayList itemLst = group.entries;

                        Iterator iterator = itemLst.iterator();

                        while (iterator.hasNext())
                        {
                            EventItem item = (EventItem) iterator.next();

                            if (item.type == 1 && item.key.equals(name))
                            {
                                removingElement.add(item);
                            }
                        }

                        group.entries.removeAll(removingElement);

                    }

                    // Groups that lost their last entry are removed from memory and from the
                    // database.
                    this.removeEmptyGroups();

                    ret = true;
                }
            }

        }

        return ret;
    }

    @Override
    public ArrayList getRecords()
    {
        ArrayList groups = this.groups;
        ArrayList ret;

        synchronized (groups)
        {
            // ArrayList.clone is shallow: the caller gets its own list but the same EventGroup
            // objects, so editing a returned group still changes the cache.
            ret = (ArrayList) groups.clone();
        }

        return ret;
    }

    /**
     * 删除类型为0且time等于指定值的条目.
     * @param id 指定值.
     * @return  成功：true, 否则false.
     */
    @Override
    public boolean removeLocalItems(long id)
    {
        // This removes type-0 entries whose time equals id. It returns true when
        // the database reports id as expired.
        boolean ret = false;

        synchronized (this.groups)
        {
            // A negative id is reported as 5606 and returns false.
            if (id < 0)
            {
                ErrorReporter.getInstance().report(5606);
            }
            else
            {
                boolean expired = DatabaseManager.getInstance().deleteFavoriteItemsByDevice(id);

                if (expired)
                {
                    Iterator iterator = groups.iterator();

                    while (iterator.hasNext())
                    {
                        EventGroup group = (EventGroup) iterator.next();

                        Vector vector = new Vector();

                        ArrayList entries = group.entries;

                        Iterator iterator1 = entries.iterator();

                        while (iterator1.hasNext())
                        {
                            EventItem item = (EventItem) iterator1.next();

                            // Only type-0 items match, and the argument is compared with each
                            // item's time field, not its id.
                            if (item.type == 0)
                            {
                                if (item.time == id)
                                {
                                    vector.add(item);
                                }
                            }
                        }

                        group.entries.removeAll(vector);
                    }

                    this.removeEmptyGroups();

                    ret = true;
                }


            }

            return ret;

        }
    }
    /**
     * 校验数据分组能否添加.
     * @param group 数据组.
     * @return 可添加：true，否则false.
     */
    @Override
    public boolean canAdd(EventGroup group)
    {
        // This is a validation step. It returns true only for a non-null group
        // with a non-empty name that is not already cached, and only while fewer than 32 groups
        // exist. With 32 groups, any add fails.
        boolean ret = false;

        // Checks run in order and stop at the first failure, each reporting its own code: null
        // group, empty name, full list, then duplicate name.
        if (group == null)
        {
            ErrorReporter.getInstance().report(5606);

        }
        else if (TextUtils.isEmpty(group.name))
        {
            ErrorReporter.getInstance().report(5116);
        }

        else if (this.groups.size() >= 32)
        {
            ErrorReporter.getInstance().report(5106);
        }

        else
        {
            String name = group.name;

            boolean exist = false;

            // Duplicates are found by exact, case-sensitive name comparison; this method takes no
            // lock, and when add calls it the groups lock is already held.
            Iterator iter = groups.iterator();

            while (iter.hasNext())
            {
                EventGroup eve = (EventGroup) iter.next();
                if (eve.name.equals(name))
                {
                    exist = true;
                    break;
                }
            }


            if (exist)
            {
                ErrorReporter.getInstance().report(5107);
            }

            else
            {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * 删除所有类型为1的条目.
     */
    @Override
    public boolean removeAllCloudItems()
    {
        // This removes every type-1 entry when the database is enabled and
        // returns whether it ran.
        boolean ret = false;

        ArrayList localGroups = this.groups;

        synchronized (localGroups)
        {
            // Memory changes only if the database deletion reports success; otherwise false is
            // returned and every group keeps its items.
            if (DatabaseManager.getInstance().deleteCloudFavoriteItems())
            {
                for (Iterator list = localGroups.iterator(); list.hasNext(); )
                {
                    EventGroup group = (EventGroup) list.next();

                    // This uses the same collect-then-remove pattern as removeCloudItems, but
                    // matches every type-1 entry regardless of its key.
                    Vector removing = new Vector();

                    ArrayList entries = group.entries;

                    for (Iterator iter = entries.iterator(); iter.hasNext();)
                    {
                        EventItem entry = (EventItem) iter.next();

                        if (entry.type == 1)
                        {
                            removing.add(entry);
                        }
                    }

                    group.entries.removeAll(removing);
                }

                this.removeEmptyGroups();

                ret = true;

            }
        }

        return ret;

    }

    /**
     * 单例.
     */
    public synchronized static RecordStore getInstance()
    {
        // The synchronized method guarantees a single instance, and the first call also performs
        // the full database load in the constructor.
        if (instance == null)
        {
            instance = new AdStore();
        }

        return instance;
    }


    private static AdStore instance = null;

    /**
     * Holds cached groups in database load order followed by later additions; it is also the
     * monitor that add, removeById, removeCloudItems, removeLocalItems, removeAllCloudItems and
     * getRecords synchronize on.
     */
    private final ArrayList groups = new ArrayList();
}
