/*
 * Keeps rules in memory, loaded once from the database's stored records. Each record's title,
 * content and version become a rule's path, folder and size. addRule and updateRule serialize on a
 * private lock and check each rule with isValidRule before any database call. They change memory
 * only after the database call succeeds.
 */
package com.evmevio.securityad.channel.rule;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.database.DatabaseManager;
import com.evmevio.securityad.cache.model.RecordData;
import com.evmevio.securityad.entity.MediaFileSummary;

import java.util.ArrayList;
import java.util.List;

public final class RuleStore {
    private static RuleStore instance = null;
    public final ArrayList rules = new ArrayList();
    private Boolean loaded = false;
    private final Object lock = new Object();

    public synchronized static RuleStore getInstance() {
        if (instance == null) {
            instance = new RuleStore();
        }
        return instance;
    }


    /**
     * size must be 0, 1 or 2, path must be non-empty, and folder must be non-empty exactly when
     * size is not 2. Example: size 2 with folder "" passes, while size 1 with folder "" fails.
     */
    public static Boolean isValidRule(MediaFileSummary rule) {
        if (rule.size < 0 || rule.size > 2) {
            return false;
        }
        if (rule.path.equals("")) {
            return false;
        }
        if (rule.size != 2 && rule.folder.equals("")) {
            return false;
        }
        if (rule.size == 2 && !rule.folder.equals("")) {
            return false;
        }
        return true;
    }

    public List loadRules() {
        if (!this.loaded) {
            final ArrayList list = DatabaseManager.getInstance().queryAllData();
            if (list != null && !list.isEmpty()) {
                for (final Object o : list) {
                    final RecordData data = (RecordData) o;

                    final MediaFileSummary rule = new MediaFileSummary();
                    rule.id = data.id;
                    rule.path = data.title;
                    rule.folder = data.content;
                    rule.size = data.version;

                    this.rules.add(rule);
                }
            }
            // loaded is set even when the query returns nothing, so later calls skip the query and
            // return the cached list.
            this.loaded = true;
        }
        return rules;
    }

    public Boolean addRule(MediaFileSummary rule) {
        synchronized (lock) {
            // Check parameters.
            if (!isValidRule(rule)) {
                return false;
            }

            // Add to database
            final long key = DatabaseManager.getInstance().insertData(rule.toData());
            if (key < 0) {
                // A negative key reports 5001. The rule is not cached and its id is left as it
                // was.
                ErrorReporter.getInstance().report(5001);
                return false;
            }
            // The database key becomes the rule's id, which findRule later matches on.
            rule.id = key;

            // Add to memory
            rules.add(rule);

            return true;
        }
    }

    public Boolean updateRule(MediaFileSummary rule) {
        synchronized (lock) {
            // Check parameters.
            if (!isValidRule(rule)) {
                return false;
            }

            // Find rule in memory cache.
            MediaFileSummary found = findRule((int) rule.id);
            if (found == null) {
                return false;
            }

            // Update it in the database.
            final boolean result = DatabaseManager.getInstance().deleteData(rule.toData());
            if (!result) {
                // A failed database call reports 5003 and leaves the cached rule unchanged.
                ErrorReporter.getInstance().report(5003);
                return false;
            }

            // Update memory cache.
            found.path = rule.path;
            found.folder = rule.folder;
            found.size = rule.size;

            return true;
        }
    }

    public MediaFileSummary findRule(int id) {
        // Nothing cached.
        if (rules == null || rules.isEmpty()) {
            return null;
        }

        MediaFileSummary found = null;
        for (Object obj : this.rules) {
            found = (MediaFileSummary) obj;
            if (id == found.id) {
                break;
            }
            // found is reset after each miss, so null is returned when no rule has the id.
            found = null;
        }
        return found;
    }
}
