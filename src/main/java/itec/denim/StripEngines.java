/*
 * Command-line tool that opens the "denim" persistence unit with the JDBC URL and driver given as
 * its first two arguments. In one transaction it removes every DEngine whose name is not among the
 * remaining arguments, and every DODXModule. It then removes, in dependency order, entities left
 * with an empty collection, and finally DEngineTasks that no remaining engine lists in its tasks.
 * The two generic removal helpers flush before they query, so each step sees the removals made by
 * earlier steps.
 */
package itec.denim;

import itec.v.elec.J1708DataFault;
import itec.v.elec.J1939DataFault;
import itec.v.elec.Pid;
import itec.v.elec.PidItem;
import itec.v.elec.SignalPgn;
import itec.v.elec.SignalPoint;
import itec.v.elec.SignalSpn;
import itec.v.elec.engine.DEngine;
import itec.v.elec.engine.DEngineTask;
import itec.v.elec.engine.DataEngineParameter;
import itec.v.elec.odx.DODXModule;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

public class StripEngines {
    /**
     * Loads every entity of the class, with no filter.
     */
    public static <T> List<T> getAll(EntityManager entityManager, Class<T> c) {
        CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
        CriteriaQuery<T> criteriaQuery = criteriaBuilder.createQuery(c);
        return entityManager.createQuery(criteriaQuery.select(criteriaQuery.from(c))).getResultList();
    }

    public static void main(String[] args) throws IOException {
        // Only the URL and driver are required; with exactly two arguments the keep list is empty
        // and every engine is removed.
        if (args.length < 2) {
            System.err.println("Usage: StripEngines <jdbc url> <jdbc driver> <engines to keep>");
            System.exit(-1);
        }

        Map<String, Object> entityManagerFactoryProperties = new HashMap<String, Object>();
        entityManagerFactoryProperties.put("javax.persistence.jdbc.url", args[0]);
        entityManagerFactoryProperties.put("javax.persistence.jdbc.driver", args[1]);
        EntityManagerFactory entityManagerFactory = Persistence.createEntityManagerFactory("denim", entityManagerFactoryProperties);
        EntityManager entityManager = entityManagerFactory.createEntityManager();
        // Everything after the first two arguments is a name to keep: for url, driver, A, B the
        // list is [A, B].
        List<String> enginesToKeep = Arrays.asList(Arrays.copyOfRange(args, 2, args.length));

        // All removals share this one transaction, committed only after the last step.
        entityManager.getTransaction().begin();

        for (DEngine engine : getAll(entityManager, DEngine.class)) {
            // Names must match exactly, including case.
            if (!enginesToKeep.contains(engine.getName())) {
                System.out.println("Removing engine '" + engine.getName() + "'.");
                entityManager.remove(engine);
            }
        }
        // ODX modules are removed without regard to the keep list.
        for (DODXModule module : getAll(entityManager, DODXModule.class)) {
            System.out.println("Removing ODX module '" + module.getName() + "'.");
            entityManager.remove(module);
        }

        // The order matters. Each step flushes the removals before its query, so the query sees
        // them. So PidItem runs before Pid, and SignalPoint before SignalSpn and SignalPgn.
        removeEntitiesWhereCollectionIsEmpty(entityManager, DataEngineParameter.class, "supportedEngineTypes");
        removeEntitiesWhereCollectionIsEmpty(entityManager, J1939DataFault.class, "supportedEngines");
        removeEntitiesWhereCollectionIsEmpty(entityManager, J1708DataFault.class, "supportedEngines");
        removeEntitiesWhereCollectionIsEmpty(entityManager, PidItem.class, "supportedEngines");
        removeEntitiesWhereCollectionIsEmpty(entityManager, Pid.class, "pidItems");
        removeEntitiesWhereCollectionIsEmpty(entityManager, SignalPoint.class, "engineTypes");
        removeEntitiesWhereCollectionIsEmpty(entityManager, SignalSpn.class, "signalPoints");
        removeEntitiesWhereCollectionIsEmpty(entityManager, SignalPgn.class, "signalPoints");
        // Runs last, so removed engines are already flushed and no longer count as owners of a
        // task.
        removeEntitiesWhereCollectionIsEmptyInOtherClass(entityManager, DEngineTask.class, DEngine.class, "tasks");

        entityManager.getTransaction().commit();
        entityManager.close();
    }

    /**
     * Flushes pending removals so the query sees them, then removes each entity of class c whose
     * collection named field is empty. The field must name a collection attribute of c.
     */
    public static <T> void removeEntitiesWhereCollectionIsEmpty(EntityManager entityManager, Class<T> c, String field) {
        entityManager.flush();
        CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
        CriteriaQuery<T> criteriaQuery = criteriaBuilder.createQuery(c);
        Root<T> entitySelector = criteriaQuery.from(c);
        criteriaQuery.select(entitySelector).where(criteriaBuilder.isEmpty(entitySelector.get(field)));
        List<T> entities = entityManager.createQuery(criteriaQuery).getResultList();
        System.out.println("Removing '" + entities.size() + "' " + c.getSimpleName() + " entities.");
        for (T entity : entities) {
            entityManager.remove(entity);
        }
    }

    /**
     * Removes each c entity for which no e entity holds it in e's collection named field, using a
     * NOT EXISTS subquery with MEMBER OF; it also flushes before querying.
     */
    public static <T, S> void removeEntitiesWhereCollectionIsEmptyInOtherClass(EntityManager entityManager, Class<T> c, Class<S> e, String field) {
        entityManager.flush();
        CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
        CriteriaQuery<T> criteriaQuery = criteriaBuilder.createQuery(c);
        Root<T> entitySelector = criteriaQuery.from(c);
        criteriaQuery.select(entitySelector);
        Subquery<S> otherClazzQuery = criteriaQuery.subquery(e);
        Root<S> otherClass = otherClazzQuery.from(e);
        otherClazzQuery.select(otherClass).where(criteriaBuilder.isMember(entitySelector, otherClass.<Collection<T>>get(field)));
        criteriaQuery.where(criteriaBuilder.not(criteriaBuilder.exists(otherClazzQuery)));
        List<T> entities = entityManager.createQuery(criteriaQuery).getResultList();
        System.out.println("Removing '" + entities.size() + "' " + c.getSimpleName() + " entities.");
        for (T entity : entities) {
            entityManager.remove(entity);
        }
    }
}
