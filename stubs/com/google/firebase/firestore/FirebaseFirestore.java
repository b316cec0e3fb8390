// Stand-in for Firestore's FirebaseFirestore (Firestore is not served by any registry here): a
// document store on this machine. Documents live in memory and are saved after each write to
// firestore.json in the data folder (see com.google.firebase.FirebaseApp); when that file does not
// exist yet, the documents of the "firestore" section of the seed file seed/seed.json (stubs/seed/)
// are loaded. Writes apply at once and their tasks complete at once; snapshot listeners hear the
// first snapshot and every change after it on the main thread, as Firestore's do. After a write the
// trainer's server triggers run (localbackend.CheckInAggregates, localbackend.NutritionAggregate,
// localbackend.ChallengeLeaderboard, localbackend.ChatLastMessage).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.Timestamp;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final FirebaseApp app;
    private final File file;
    private final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
        file = new File(app.getDataDir(), "firestore.json");
        Object loaded = null;
        try (InputStream in = file.exists() ? new FileInputStream(file) : FirebaseFirestore.class.getResourceAsStream("/seed/seed.json")) {
            if (in != null) {
                loaded = Values.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), this);
                if (!file.exists()) loaded = ((Map<String, Object>) loaded).get("firestore");
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the Firestore data", e);
        }
        if (loaded != null) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) loaded).entrySet()) {
                docs.put(document(e.getKey()).getPath(), (Map<String, Object>) e.getValue());
            }
            if (!file.exists()) for (String path : new ArrayList<>(docs.keySet())) localbackend.CheckInAggregates.afterWrite(this, path);
        }
    }

    public static synchronized FirebaseFirestore getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) instance = new FirebaseFirestore(app);
        return instance;
    }

    /**
     * Empty segments are dropped here, so a doubled slash passes, whereas Firestore throws
     * IllegalArgumentException for a path that contains //.
     */
    private static String normalize(String path, boolean collection) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) segments.add(s);
        if (segments.isEmpty() || (segments.size() % 2 == 1) != collection) {
            String kind = collection ? "Invalid collection reference. Collection references must have an odd"
                    : "Invalid document reference. Document references must have an even";
            throw new IllegalArgumentException(kind + " number of segments, but " + path + " has " + segments.size());
        }
        return String.join("/", segments);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, normalize(collectionPath, true));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, normalize(documentPath, false));
    }

    synchronized Task<DocumentSnapshot> getDocument(String path) {
        return Tasks.forResult(new DocumentSnapshot(new DocumentReference(this, path), docs.get(path)));
    }

    synchronized Task<QuerySnapshot> getQuery(Query query) {
        return Tasks.forResult(new QuerySnapshot(run(query), new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    synchronized Task<Void> set(String path, Object data, boolean merge) {
        Object value = ObjectMapper.serialize(data);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: " + data.getClass().getName());
        }
        Timestamp now = Timestamp.now();
        Map<String, Object> doc;
        if (merge) {
            doc = docs.containsKey(path) ? new LinkedHashMap<>(docs.get(path)) : new LinkedHashMap<>();
            Values.merge(doc, (Map<String, Object>) value, now);
        } else {
            doc = (Map<String, Object>) Values.resolve(value, now);
        }
        write(path, doc);
        return Tasks.forResult(null);
    }

    @SuppressWarnings("unchecked")
    synchronized Task<Void> update(String path, List<Object> fieldsAndValues) {
        if (!docs.containsKey(path)) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
        }
        Map<String, Object> doc = (Map<String, Object>) Values.copy(docs.get(path));
        Timestamp now = Timestamp.now();
        for (int i = 0; i + 1 < fieldsAndValues.size(); i += 2) {
            FieldPath field = (FieldPath) fieldsAndValues.get(i);
            Values.set(doc, field.segments, ObjectMapper.serialize(fieldsAndValues.get(i + 1)), now);
        }
        write(path, doc);
        return Tasks.forResult(null);
    }

    synchronized Task<Void> delete(String path) {
        write(path, null);
        return Tasks.forResult(null);
    }

    private void write(String path, Map<String, Object> doc) {
        if (doc == null) docs.remove(path);
        else docs.put(path, doc);
        save();
        for (Watch watch : new ArrayList<>(watches)) watch.check();
        localbackend.CheckInAggregates.afterWrite(this, path);
        localbackend.NutritionAggregate.afterWrite(this, path);
        localbackend.ChallengeLeaderboard.afterWrite(this, path);
        localbackend.ChatLastMessage.afterWrite(this, path);
    }

    private void save() {
        File tmp = new File(file.getPath() + ".tmp");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            out.write(Values.toJson(docs));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save the Firestore data", e);
        }
        if (!tmp.renameTo(file)) throw new IllegalStateException("Cannot save the Firestore data to " + file);
    }

    private List<QueryDocumentSnapshot> run(Query query) {
        Map<String, Map<String, Object>> inCollection = new TreeMap<>();
        String prefix = query.path + "/";
        for (Map.Entry<String, Map<String, Object>> e : docs.subMap(prefix, query.path + "0").entrySet()) {
            if (e.getKey().indexOf('/', prefix.length()) < 0) inCollection.put(e.getKey(), e.getValue());
        }
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (String path : query.run(inCollection)) {
            result.add(new QueryDocumentSnapshot(new DocumentReference(this, path), inCollection.get(path)));
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    synchronized ListenerRegistration listen(String docPath, Query query, EventListener listener) {
        Watch watch = new Watch(docPath, query, listener);
        watches.add(watch);
        watch.check();
        return watch;
    }

    private final class Watch implements ListenerRegistration {
        private final String docPath;
        private final Query query;
        @SuppressWarnings("rawtypes")
        private final EventListener listener;
        private volatile boolean active = true;
        private boolean heard;
        private Map<String, Object> lastDoc;
        private List<QueryDocumentSnapshot> lastDocs = new ArrayList<>();

        @SuppressWarnings("rawtypes")
        Watch(String docPath, Query query, EventListener listener) {
            this.docPath = docPath;
            this.query = query;
            this.listener = listener;
        }

        @Override
        public void remove() {
            active = false;
            synchronized (FirebaseFirestore.this) {
                watches.remove(this);
            }
        }

        void check() {
            if (docPath != null) {
                Map<String, Object> doc = docs.get(docPath);
                if (heard && Objects.equals(doc, lastDoc)) return;
                lastDoc = doc;
                deliver(new DocumentSnapshot(new DocumentReference(FirebaseFirestore.this, docPath), doc));
            } else {
                List<QueryDocumentSnapshot> now = run(query);
                if (heard && now.equals(lastDocs)) return;
                Map<String, QueryDocumentSnapshot> before = new LinkedHashMap<>();
                for (QueryDocumentSnapshot d : lastDocs) before.put(d.getReference().getPath(), d);
                List<DocumentChange> changes = new ArrayList<>();
                for (QueryDocumentSnapshot d : now) {
                    QueryDocumentSnapshot old = before.remove(d.getReference().getPath());
                    if (old == null) changes.add(new DocumentChange(DocumentChange.Type.ADDED, d));
                    else if (!old.equals(d)) changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, d));
                }
                for (QueryDocumentSnapshot gone : before.values()) changes.add(0, new DocumentChange(DocumentChange.Type.REMOVED, gone));
                lastDocs = now;
                deliver(new QuerySnapshot(now, changes));
            }
            heard = true;
        }

        @SuppressWarnings("unchecked")
        private void deliver(Object snapshot) {
            mainThread.post(() -> {
                if (active) listener.onEvent(snapshot, null);
            });
        }
    }
}
