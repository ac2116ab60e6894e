package bean;

/**
 * A media album: its bucket id and name, the newest item's path as cover, and how many items it
 * holds. Two buckets are the same when their ids are.
 */
public class MediaBucket {
    public String id;
    public String name;
    public String cover;
    public int orientation;
    public int mediaCount;

    /**
     * Only id is compared, so buckets with the same id but a different name, cover or count are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaBucket)) {
            return false;
        }
        String other = ((MediaBucket) o).id;
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating two null ids as equal.
        return id == null ? 0 : id.hashCode();
    }
}
