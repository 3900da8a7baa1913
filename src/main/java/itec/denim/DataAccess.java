/*
 * Holds one process-wide DataAccess implementation behind static setInstance and getInstance, so
 * setInstance must run before any getInstance call. Subclasses supply the EntityManager, the
 * snapshot download and the version string, and getAll builds its query on whatever
 * getEntityManager returns.
 */
package itec.denim;

import itec.util.ProgressListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;

public abstract class DataAccess
{
    /**
     * Can be set only once; passing null leaves it unset, so a later setInstance call can still
     * succeed.
     */
    private static DataAccess dataAccess;

    public static DataAccess getInstance()
    {
        if (dataAccess == null)
            throw new IllegalStateException("The DataAccess class has not been instantiated.");

        return dataAccess;
    }

    public static void setInstance(DataAccess dataAccess)
    {
        if (DataAccess.dataAccess != null)
            throw new IllegalStateException("DataAccess has already been instantiated.");

        DataAccess.dataAccess = dataAccess;
    }

    public abstract void downloadUpdatedDatabaseThatWillBeUsedOnRestart(ProgressListener progressListener, URL snapshotUrl) throws MalformedURLException, IOException, DenimSnapshot.DenimSchemaVersionException;

    /**
     * Builds a JPA criteria query that selects every row of the entity class, with no filter or
     * ordering, and returns the whole result list.
     */
    public <T> List<T> getAll(final Class<T> clazz)
    {
        CriteriaBuilder cb = getEntityManager().getCriteriaBuilder();
        CriteriaQuery<T> query = cb.createQuery(clazz);
        query.select(query.from(clazz));

        return getEntityManager().createQuery(query).getResultList();
    }

    public abstract EntityManager getEntityManager();

    public abstract void markUserDownloadedDatabaseForDeletionOnRestart() throws FileNotFoundException, IOException;

    public abstract String getDenimDataVersionString();
}
