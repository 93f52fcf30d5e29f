/*
 * Lets one final class take many unrelated roles, chosen by the constructor used and recorded in
 * `kind`, with `primary` and `secondary` holding the objects each role works on. The main roles
 * are these: a cross-process file lock, an installation record saved as JSON, and an AES-GCM
 * string kept in SharedPreferences under an AndroidKeyStore key. Another role wraps such an
 * encrypted store (kind 12) and keeps lease-guarded token, renewal-token and pending-command state
 * in a JSONObject, writing every change through it. Other instances look up string resources, list
 * registrars from service meta-data, collect "name=value" pairs for `toString`, send IPC requests
 * from `accept` and handle share method calls. Any method that casts `primary` or `secondary`
 * throws ClassCastException when called on an instance built for a different role.
 */
package app.state;

import util.StringHelpers;

import app.capture.CaptureTask;
import app.capture.WidgetLease;

import app.paymentcapture.CaptureIntents;
import app.paymentcapture.CaptureResult;
import app.paymentcapture.CaptureController;
import app.paymentcapture.PaymentCaptureOwnerSession;

import app.payments.support.TokenChars;
import app.payments.support.PathValidator;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;
import android.util.Log;
import android.util.SparseIntArray;

import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.SerialExecutorImpl;

import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.google.android.gms.common.wrappers.Wrappers;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;
import dev.fluttercommunity.plus.share.ShareSuccessManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

import app.state.H_2;
import app.state.L_2;

import x2.A0_2;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class StateHolder implements H_2, Continuation, OnCompleteListener, FutureCallback, N0.h_2, RemoteCall, MethodChannel.MethodCallHandler {
    /**
     * Selects the branch taken in `toString`, `accept` and the int-taking constructors; other
     * methods ignore it and depend only on what the constructor stored.
     */
    public final int kind;
    /**
     * Role-specific payload. Its meaning and type are fixed by the constructor that set it, and
     * for kinds 12 and 19 it is replaced later.
     */
    public Object primary;
    /**
     * Second role-specific payload. For kind 12 it is the current decrypted state, replaced
     * wholesale by `saveState`.
     */
    public Object secondary;

    /**
     * Stores `first` in `secondary` and `second` in `primary`, the reverse of the (Object, Object,
     * int, boolean) constructor.
     */
    public StateHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.secondary = first;
        this.primary = second;
    }

    /**
     * Blocks until this process holds an exclusive lock on "generatefid.lock" in the app files
     * directory. It returns a kind 18 holder with the channel in `primary` and the lock in
     * `secondary`, to be freed with `releaseLock`. Any failure is logged and whatever was opened
     * is freed, and the method returns null, so callers must accept running without the lock.
     */
    public static StateHolder acquireLock(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            // FileChannel.lock blocks while another process holds the file. It throws
            // OverlappingFileLockException if this JVM already holds a lock on it, which the catch
            // below turns into a null return.
            lock = channel.lock();
            return new StateHolder(channel, lock, 18, false);
        } catch (IOException | Error | OverlappingFileLockException error) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error);
            if (lock != null)
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            if (channel != null)
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            return null;
        }
    }

    /**
     * Wraps `source` as a kind 0 holder: the source goes into `secondary`, and the result of L_2.c
     * on `source.E()` goes into `primary`.
     */
    public static StateHolder from(A0_2 source) {
        return new StateHolder(0, source, L_2.c(source.E()));
    }

    /**
     * Locks on the plain Object that the d4.k_2 constructor put in `secondary`, so this lookup
     * cannot interleave with `removeStartStopToken` or `hasStartStopToken` on the same instance.
     */
    public StartStopToken startStopTokenFor(WorkGenerationalId id) {
        Intrinsics.checkNotNullParameter(id, "id");
        synchronized (this.secondary) {
            return ((d4.k_2)this.primary).tokenFor(id);
        }
    }

    public StartStopToken removeStartStopToken(WorkGenerationalId id) {
        synchronized (this.secondary) {
            return ((d4.k_2)this.primary).removeToken(id);
        }
    }

    /**
     * Looks `name` up as a string resource in the package held in `secondary`. `getIdentifier`
     * returns 0 when no such resource exists, and that case yields null instead of an exception.
     */
    public String getStringResource(String name) {
        Resources resources = (Resources)this.primary;
        int identifier = resources.getIdentifier(name, "string", (String)this.secondary);
        if (identifier == 0)
            return null;
        return resources.getString(identifier);
    }

    /**
     * Reads the meta-data of the service class held in `discovery.b` (with GET_META_DATA)
     * and turns each matching entry into a `D2.d_2` of kind 0. A missing PackageManager, missing
     * service info or unknown package all lead to an empty list, never an exception.
     */
    public ArrayList discoverRegistrars() {
        ArrayList registrars = new ArrayList<>();
        B.f_2 discovery = (B.f_2)this.secondary;
        Context context = (Context)this.primary;
        Class serviceClass = (Class)discovery.b;
        BaseBundle metadata = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.");
            } else {
                ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, serviceClass), PackageManager.GET_META_DATA);
                if (serviceInfo == null) {
                    Log.w("ComponentDiscovery", serviceClass + " has no service info.");
                } else {
                    metadata = serviceInfo.metaData;
                }
            }
        } catch (PackageManager.NameNotFoundException notFound) {
            Log.w("ComponentDiscovery", "Application info not found.");
        }
        List names;
        if (metadata == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.");
            names = Collections.EMPTY_LIST;
        } else {
            ArrayList found = new ArrayList<>();
            names = found;
            // A key counts only when its value equals the registrar marker and it starts with the
            // 31-character prefix. `substring(31)` strips that prefix:
            // "com.google.firebase.components:a.b.Reg" yields "a.b.Reg".
            for (String key : metadata.keySet()) {
                if ("com.google.firebase.components.ComponentRegistrar".equals(metadata.get(key))
                        && key.startsWith("com.google.firebase.components:"))
                    found.add(key.substring(31));
            }
        }
        for (String name : (List<String>)names) {
            registrars.add(new D2.d_2(0, name));
        }
        return registrars;
    }

    /**
     * Adds "name=value" to the list in `primary`; `toString` of kind 8 later joins these entries.
     * String.valueOf renders a null value as "null", and the builder is presized to the exact
     * length.
     */
    public void appendField(Object value, String name) {
        int nameLength = name.length();
        String text = String.valueOf(value);
        int valueLength = text.length();
        String field = new StringBuilder(nameLength + 1 + valueLength).append(name).append("=").append(text).toString();
        ((ArrayList)this.primary).add(field);
    }

    /**
     * Completion callback: ignores `result` and passes the stored `secondary` to `primary`'s `set`.
     */
    @Override
    public void onSuccess(Object result) {
        ((androidx.concurrent.futures.CallbackToFutureAdapter.Completer)this.primary).set((androidx.camera.core.CameraX)this.secondary);
    }

    /**
     * Serializes the seven installation fields, with the status stored as its enum ordinal.
     * Reordering RegistrationStatus would therefore change what `readInstallation` decodes. The
     * JSON goes to a temp file in the files directory that is then renamed over the installation
     * file, so a reader never sees half a record. JSON and I/O errors, including a failed rename, are
     * swallowed, and the caller gets no signal.
     */
    public void saveInstallation(PersistedInstallationEntry installation) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Fid", installation.firebaseInstallationId);
            jsonObject.put("Status", installation.registrationStatus.ordinal());
            jsonObject.put("AuthToken", installation.authToken);
            jsonObject.put("RefreshToken", installation.refreshToken);
            jsonObject.put("TokenCreationEpochInSecs", installation.tokenCreationEpochInSecs);
            jsonObject.put("ExpiresInSecs", installation.expiresInSecs);
            jsonObject.put("FisError", installation.fisError);
            FirebaseApp app = (FirebaseApp)this.secondary;
            app.checkNotDeleted();
            File file = File.createTempFile("PersistedInstallation", "tmp", app.applicationContext.getFilesDir());
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(jsonObject.toString().getBytes("UTF-8"));
            }
            if (file.renameTo(getInstallationFile()))
                return;
            throw new IOException("unable to rename the tmpfile to PersistedInstallation");
        } catch (JSONException jsonException) {
        } catch (IOException ioException) {}
    }

    /**
     * Reads the whole installation file in 16 KiB chunks and parses it. A missing, unreadable or
     * malformed file becomes an empty JSONObject, so every field falls back: fid null, status
     * ATTEMPT_MIGRATION, both times 0, and the token and error fields null.
     */
    public PersistedInstallationEntry readInstallation() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        JSONObject jsonObject;
        try {
            try (FileInputStream inputStream = new FileInputStream(getInstallationFile())) {
                while (true) {
                    int read = inputStream.read(buffer, 0, 16384);
                    if (read < 0) {
                        jsonObject = new JSONObject(outputStream.toString());
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            }
        } catch (IOException | JSONException readError) {
            jsonObject = new JSONObject();
        }
        String fid = jsonObject.optString("Fid", null);
        RegistrationStatus defaultStatus = RegistrationStatus.ATTEMPT_MIGRATION;
        int status = jsonObject.optInt("Status", defaultStatus.ordinal());
        String authToken = jsonObject.optString("AuthToken", null);
        String refreshToken = jsonObject.optString("RefreshToken", null);
        long creationTime = jsonObject.optLong("TokenCreationEpochInSecs", 0L);
        long expiresIn = jsonObject.optLong("ExpiresInSecs", 0L);
        String fisError = jsonObject.optString("FisError", null);
        int ignored = PersistedInstallationEntry.classInit;
        // The builder first gets defaults and then the stored values. Bit 2 of `set` is set
        // together with the creation time and bit 1 together with the expiry.
        PersistedInstallationEntry.Builder builder = new PersistedInstallationEntry.Builder();
        builder.tokenCreationEpochInSecs = 0L;
        builder.set |= 2;
        builder.setRegistrationStatus(defaultStatus);
        builder.expiresInSecs = 0L;
        builder.set |= 1;
        builder.firebaseInstallationId = fid;
        // A stored ordinal outside the range of RegistrationStatus.values() throws
        // ArrayIndexOutOfBoundsException here; it is not caught.
        builder.setRegistrationStatus(RegistrationStatus.values()[status]);
        builder.authToken = authToken;
        builder.refreshToken = refreshToken;
        builder.tokenCreationEpochInSecs = creationTime;
        byte flags = (byte)(builder.set | 2);
        builder.expiresInSecs = expiresIn;
        builder.set = (byte)(flags | 1);
        builder.fisError = fisError;
        return builder.build();
    }

    /**
     * Clears `a` and `b` on the state object first, then hands `key` and `value` to `secondary`'s
     * `p`.
     */
    public void resetAndPost(String key, String value) {
        Y3.l_2 state = (Y3.l_2)this.primary;
        state.a = false;
        state.b = null;
        ((B.f_2)this.secondary).p(key, value);
    }

    /**
     * Encrypts `value` under the keystore key and commits it synchronously as "blob". Each init
     * without parameters gets a fresh IV from the cipher, which is why the IV is stored next to the
     * ciphertext. With Base64.NO_WRAP the blob contains no line breaks. A failed commit throws
     * IllegalStateException, and checked crypto exceptions leave through `sneakyThrow` undeclared.
     */
    public void encryptAndStore(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
            String iv = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP);
            // The same charset field is used in `decryptStoredString`; the two must match for the
            // round trip to give back the same text.
            byte[] bytes = value.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            // Stored as base64(iv) + "." + base64(ciphertext)
            String blob = StringHelpers.join(iv, ".", Base64.encodeToString(cipher.doFinal(bytes), Base64.NO_WRAP));
            if (((SharedPreferences)this.secondary).edit().putString("blob", blob).commit())
                return;
            throw new IllegalStateException("Check failed.");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null when no "blob" is stored. Otherwise the blob must split on '.' into exactly two
     * parts (IV, then ciphertext), or an IllegalArgumentException is thrown. GCM checks the 128-bit
     * tag, so a changed blob or a regenerated key fails with a BadPaddingException subclass instead
     * of returning garbage.
     */
    public String decryptStoredString() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SharedPreferences sharedPreferences = (SharedPreferences)this.secondary;
        String blob = sharedPreferences.getString("blob", null);
        if (blob == null)
            return null;
        List parts = StringsKt.split(blob, new char[] { '.' }, false, 0);
        if (parts.size() == 2) {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), new GCMParameterSpec(128, Base64.decode((String)parts.get(0), Base64.NO_WRAP)));
            byte[] bytes = cipher.doFinal(Base64.decode((String)parts.get(1), Base64.NO_WRAP));
            Intrinsics.checkNotNullExpressionValue(bytes, "doFinal(...)");
            Charset charset = Charsets.UTF_8;
            return new String(bytes, charset);
        }
        throw new IllegalArgumentException("Failed requirement.");
    }

    /**
     * Returns the secret key stored under the alias in `primary`, creating it on first use. The
     * keystore must be loaded before it is queried. An entry under the alias that is not a
     * SecretKey is treated as absent, and a new key is generated under the same alias. The new key
     * is 256-bit AES with purposes 3 (encrypt and decrypt), limited to GCM and NoPadding to match
     * the cipher transformation. A newly generated key cannot decrypt a blob written under an
     * earlier key.
     */
    public SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        SecretKey existingKey = null;
        String alias = (String)this.primary;
        Key key = keyStore.getKey(alias, null);
        if (key instanceof SecretKey)
            existingKey = (SecretKey)key;
        if (existingKey != null)
            return existingKey;
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        keyGenerator.init(new KeyGenParameterSpec.Builder(alias, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build());
        SecretKey generatedKey = keyGenerator.generateKey();
        Intrinsics.checkNotNullExpressionValue(generatedKey, "generateKey(...)");
        return generatedKey;
    }

    /**
     * Resolves the installation file lazily with double-checked locking on this instance; the file
     * name includes `e()` of the app held in `secondary`. The no-backup directory is preferred. If
     * the file exists only in the files directory, it is moved over. When that move fails, this
     * call returns the old location, but `primary` already holds the no-backup path, so later
     * calls return that path.
     */
    public File getInstallationFile() {
        if (this.primary == null)
            synchronized (this) {
                if (this.primary == null) {
                    String fileName = "PersistedInstallation." + ((FirebaseApp)this.secondary).getPersistenceKey() + ".json";
                    FirebaseApp app = (FirebaseApp)this.secondary;
                    app.checkNotDeleted();
                    File file = new File(app.applicationContext.getNoBackupFilesDir(), fileName);
                    this.primary = file;
                    if (file.exists())
                        return (File)this.primary;
                    app = (FirebaseApp)this.secondary;
                    app.checkNotDeleted();
                    file = new File(app.applicationContext.getFilesDir(), fileName);
                    // Move a file left in the backed-up directory to the no-backup one
                    if (file.exists() && !file.renameTo((File)this.primary)) {
                        String message = "Unable to move the file from back up to non back up directory";
                        Log.e("PersistedInstallation", message, new IOException(message));
                        return file;
                    }
                }
            }
        return (File)this.primary;
    }

    /**
     * Checks for the id in the LinkedHashMap held in `tokens`, under the same lock used by the other
     * token lookups.
     */
    public boolean hasStartStopToken(WorkGenerationalId id) {
        boolean contains;
        synchronized (this.secondary) {
            contains = ((d4.k_2)this.primary).tokens.containsKey(id);
        }
        return contains;
    }

    /**
     * Every lease-guarded method first compares the current `session()` with `expected` using
     * Intrinsics.areEqual and does nothing on a mismatch. Here the renewal token is also withheld until `now`
     * reaches "renewal_issued". A missing "renewal_issued" reads as 0 and so never blocks, and a
     * missing token reads as "" before StringsKt.isBlank is applied.
     */
    public synchronized String getRenewalToken(WidgetLease expected, long now) {
        Intrinsics.checkNotNullParameter(expected, "expected");
        if (!Intrinsics.areEqual(session(), expected) || now < ((JSONObject)this.secondary).optLong("renewal_issued"))
            return null;
        String renewalToken = ((JSONObject)this.secondary).optString("renewal_token");
        Intrinsics.checkNotNull(renewalToken);
        if (!StringsKt.isBlank(renewalToken))
            return renewalToken;
        return null;
    }

    /**
     * The token is returned only while issued <= now < expires. For example, with issued 1000 and
     * expires 5000, now 999 gives null, 1000 and 4999 give the token, and 5000 gives null. A
     * missing "expires" reads as 0, so any non-negative `now` gets null.
     */
    public synchronized String getToken(WidgetLease expected, long now) {
        Intrinsics.checkNotNullParameter(expected, "expected");
        if (!Intrinsics.areEqual(session(), expected) || now < ((JSONObject)this.secondary).optLong("issued") || now >= ((JSONObject)this.secondary).optLong("expires"))
            return null;
        String token = ((JSONObject)this.secondary).optString("token");
        Intrinsics.checkNotNull(token);
        return !StringsKt.isBlank(token) ? token : null;
    }

    /**
     * Takes the capture id of an OPEN_CAPTURE intent and runs a kind 5 JsonActionFunction with this
     * holder under the controller's current owner session. It returns false when there is no
     * payload, no session or a null result; otherwise it returns the Boolean in the result.
     */
    public boolean handleCaptureIntent(Intent intent) {
        CaptureController captureController = (CaptureController)this.secondary;
        String payload = CaptureIntents.captureIdFromIntent(intent, "com.draradex.app.paymentcapture.OPEN_CAPTURE");
        if (payload != null) {
            PaymentCaptureOwnerSession ownerSession = captureController.currentSession();
            if (ownerSession != null) {
                CaptureResult result = captureController.resolveCapture(ownerSession, new app.capture.JsonActionFunction(5, this, payload));
                if (result != null)
                    return (Boolean)result.value;
            }
        }
        return false;
    }

    /**
     * Stores the new token only when the lease check passes and the stored renewal token equals
     * `renewalToken`. The response must then echo that same renewal token, or an
     * IllegalArgumentException is thrown. In every case the method returns whatever `getToken`
     * gives afterwards. If the stored renewal token has already changed, the response is ignored
     * and the current token, possibly null, is returned.
     */
    public synchronized String renewToken(WidgetLease expected, String renewalToken, JSONObject response, long now) throws JSONException {
        Intrinsics.checkNotNullParameter(expected, "expected");
        if (Intrinsics.areEqual(session(), expected) && Intrinsics.areEqual(((JSONObject)this.secondary).optString("renewal_token"), renewalToken)) {
            if (Intrinsics.areEqual(response.getString("renewal_token"), renewalToken)) {
                storeToken(expected, response, now);
                return getToken(expected, now);
            }
            throw new IllegalArgumentException("Failed requirement.");
        }
        return getToken(expected, now);
    }

    /**
     * Returns a copy made by reparsing the JSON text, so callers cannot change the stored pending
     * command through the returned object.
     */
    public synchronized JSONObject getPendingCommand(WidgetLease expected) {
        try {
            Intrinsics.checkNotNullParameter(expected, "expected");
            if (Intrinsics.areEqual(session(), expected)) {
                JSONObject pending = ((JSONObject)this.secondary).optJSONObject("pending");
                if (pending == null)
                    return null;
                return new JSONObject(pending.toString());
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the lease from the four string fields under "lease". Any missing field, or no lease
     * at all, yields null instead of an exception.
     */
    public synchronized WidgetLease session() {
        try {
            JSONObject jsonObject = ((JSONObject)this.secondary).getJSONObject("lease");
            Intrinsics.checkNotNullExpressionValue(jsonObject, "getJSONObject(...)");
            String owner = jsonObject.getString("owner");
            Intrinsics.checkNotNullExpressionValue(owner, "getString(...)");
            String sessionId = jsonObject.getString("session");
            Intrinsics.checkNotNullExpressionValue(sessionId, "getString(...)");
            String scope = jsonObject.getString("scope");
            Intrinsics.checkNotNullExpressionValue(scope, "getString(...)");
            String generation = jsonObject.getString("generation");
            Intrinsics.checkNotNullExpressionValue(generation, "getString(...)");
            return new WidgetLease(owner, sessionId, scope, generation);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * A lease different from the stored one replaces the whole state with just that lease,
     * dropping tokens, the renewal token and any pending command. An equal lease writes nothing.
     */
    public synchronized void setLease(WidgetLease lease) throws JSONException {
        if (!Intrinsics.areEqual(session(), lease)) {
            JSONObject jsonObject = new JSONObject().put("lease", lease.toJson());
            Intrinsics.checkNotNullExpressionValue(jsonObject, "put(...)");
            saveState(jsonObject);
        }
    }

    /**
     * The encrypted write happens before the in-memory swap. If `encryptAndStore` throws,
     * `secondary` keeps the previous state, so memory never runs ahead of storage. This method
     * takes no lock itself; every caller shown is synchronized.
     */
    public void saveState(JSONObject state) {
        StateHolder store = (StateHolder)this.primary;
        String json = state.toString();
        Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
        store.encryptAndStore(json);
        this.secondary = state;
    }

    /**
     * Queues at most one command. The path must pass PathValidator, and "command_id" must parse as
     * a UUID, or an IllegalArgumentException is thrown. This validation runs even when an existing
     * command is returned. "day", when given, must be an ISO local date such as "2024-05-01", but
     * it is only checked for a new command. The body is copied, the updated state is saved, and a
     * copy of the stored pending object is returned.
     */
    public synchronized JSONObject addPendingCommand(WidgetLease expected, String path, JSONObject body, String day) {
        try {
            Intrinsics.checkNotNullParameter(expected, "expected");
            Intrinsics.checkNotNullParameter(path, "path");
            if (!Intrinsics.areEqual(session(), expected))
                return null;
            if (PathValidator.isValid(path)) {
                UUID.fromString(body.getString("command_id"));
                JSONObject existing = ((JSONObject)this.secondary).optJSONObject("pending");
                // Only one command may be pending at a time
                if (existing != null)
                    return new JSONObject(existing.toString());
                JSONObject pending = (new JSONObject()).put("path", path).put("body", new JSONObject(body.toString()));
                if (day != null) {
                    LocalDate.parse(day);
                    pending.put("day", day);
                }
                JSONObject state = new JSONObject(((JSONObject)this.secondary).toString()).put("pending", pending);
                Intrinsics.checkNotNullExpressionValue(state, "put(...)");
                saveState(state);
                return new JSONObject(pending.toString());
            }
            throw new IllegalArgumentException("Failed requirement.");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Removes the pending command only when the lease check passes and the pending body's
     * "command_id" equals `commandId`. It returns false on a mismatch, when nothing is pending, or
     * when the pending entry has no body.
     */
    public synchronized boolean removePendingCommand(WidgetLease expected, String commandId) throws JSONException {
        Intrinsics.checkNotNullParameter(expected, "expected");
        Intrinsics.checkNotNullParameter(commandId, "commandId");
        if (Intrinsics.areEqual(session(), expected)) {
            JSONObject pending = ((JSONObject)this.secondary).optJSONObject("pending");
            String pendingId;
            JSONObject pendingBody;
            if (pending != null && (pendingBody = pending.optJSONObject("body")) != null) {
                pendingId = pendingBody.optString("command_id");
            } else {
                pendingId = null;
            }
            if (Intrinsics.areEqual(pendingId, commandId)) {
                JSONObject state = new JSONObject(((JSONObject)this.secondary).toString());
                state.remove("pending");
                saveState(state);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false on a lease mismatch. Otherwise the response's owner_id, session_id, scope_key
     * and widget_generation must all equal the lease fields, and each rule below throws
     * IllegalArgumentException when broken. Every change is made on a copy of the state, so a
     * rejected response leaves the stored state untouched.
     */
    public synchronized boolean storeToken(WidgetLease expected, JSONObject response, long now) throws JSONException {
        Intrinsics.checkNotNullParameter(expected, "expected");
        if (!Intrinsics.areEqual(session(), expected))
            return false;
        if (!Intrinsics.areEqual(response.getString("owner_id"), expected.owner) || !Intrinsics.areEqual(response.getString("session_id"), expected.session)
                || !Intrinsics.areEqual(response.getString("scope_key"), expected.scope)
                || !Intrinsics.areEqual(response.getString("widget_generation"), expected.generation))
            throw new IllegalArgumentException("Failed requirement.");
        String token = response.getString("token");
        int length = token.length();
        // Tokens must be 32..8192 characters long and contain no rejected characters
        if (length < 32 || length >= 8193)
            throw new IllegalArgumentException("Failed requirement.");
        for (int index = 0; index < token.length(); index++) {
            if (TokenChars.isInvalidTokenChar(token.charAt(index)))
                throw new IllegalArgumentException("Failed requirement.");
        }
        // "expires_at" must carry an offset, as in "2030-01-01T00:00:00Z"; it is turned into epoch
        // milliseconds for comparison with `now`.
        long expiresAt = OffsetDateTime.parse(response.getString("expires_at")).toInstant().toEpochMilli();
        if (expiresAt <= now)
            throw new IllegalArgumentException("Failed requirement.");
        // "issued" is set to `now`, which gives `getToken` the start of its window;
        // "widget_sync_version" defaults to 0.
        JSONObject state = (new JSONObject(((JSONObject)this.secondary).toString())).put("token", token).put("expires", expiresAt).put("issued", now).put("widget_sync_version", response.optInt("widget_sync_version", 0));
        if (response.has("renewal_token")) {
            String renewalToken = response.getString("renewal_token");
            int renewalLength = renewalToken.length();
            // Renewal tokens must be 32..2048 characters long
            if (renewalLength < 32 || renewalLength >= 2049)
                throw new IllegalArgumentException("Failed requirement.");
            for (int index = 0; index < renewalToken.length(); index++) {
                if (TokenChars.isInvalidTokenChar(renewalToken.charAt(index)))
                    throw new IllegalArgumentException("Failed requirement.");
            }
            // "renewal_issued" set to `now` makes the new renewal token available to
            // `getRenewalToken` at once.
            state.put("renewal_token", renewalToken).put("renewal_issued", now);
            Intrinsics.checkNotNull(state);
            saveState(state);
            return true;
        }
        // Without a renewal token in the response, a sync version below 1 drops the old renewal
        // token, while version 1 or higher keeps it.
        if (response.optInt("widget_sync_version", 0) < 1) {
            state.remove("renewal_token");
            state.remove("renewal_issued");
        }
        Intrinsics.checkNotNull(state);
        saveState(state);
        return true;
    }

    /**
     * Builds a `c1.n_2` task from the processor in `primary`, the token, false and `stopReason`, and
     * runs it on the executor held in the task executor's `b`.
     */
    public void stopWork(StartStopToken token, int stopReason) {
        Intrinsics.checkNotNullParameter(token, "workSpecId");
        V2.u_2 taskExecutor = (V2.u_2)this.secondary;
        c1.n_2 task = new c1.n_2((U0.d_2)this.primary, token, false, stopReason);
        ((SerialExecutorImpl)taskExecutor.b).execute(task);
    }

    /**
     * Removes the access token and its two timestamps only when the lease check passes and the
     * stored token equals `token`. The renewal token, lease and pending command are kept.
     */
    public synchronized boolean removeToken(WidgetLease expected, String token) {
        try {
            Intrinsics.checkNotNullParameter(expected, "expected");
            Intrinsics.checkNotNullParameter(token, "token");
            if (Intrinsics.areEqual(session(), expected) && Intrinsics.areEqual(((JSONObject)this.secondary).optString("token"), token)) {
                JSONObject state = new JSONObject(((JSONObject)this.secondary).toString());
                state.remove("token");
                state.remove("expires");
                state.remove("issued");
                saveState(state);
                return true;
            }
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Clears both tokens and all their timestamps only when the stored renewal token equals
     * `renewalToken`. The lease and pending command stay; a mismatch does nothing and throws
     * nothing.
     */
    public synchronized void clearTokens(WidgetLease expected, String renewalToken) throws JSONException {
        Intrinsics.checkNotNullParameter(expected, "expected");
        if (Intrinsics.areEqual(session(), expected) && Intrinsics.areEqual(((JSONObject)this.secondary).optString("renewal_token"), renewalToken)) {
            JSONObject state = new JSONObject(((JSONObject)this.secondary).toString());
            for (String key : (List<String>)ArraysKt.asList(new String[] { "renewal_token", "renewal_issued", "token", "expires", "issued" })) {
                state.remove(key);
            }
            saveState(state);
        }
    }

    @Override
    public String toString() {
        // Kind 8 prints the target's simple class name and the collected fields, for example
        // "Foo{a=1, b=2}", with ", " only between entries. Every other kind falls back to
        // Object.toString.
        switch (this.kind) {
            case 8: {
                StringBuilder builder = new StringBuilder(100);
                builder.append(this.secondary.getClass().getSimpleName());
                builder.append('{');
                ArrayList fields = (ArrayList)this.primary;
                int size = fields.size();
                for (int index = 0; index < size; index++) {
                    builder.append((String)fields.get(index));
                    if (index < size - 1)
                        builder.append(", ");
                }
                return builder.append('}').toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Caches one int per `client.getMinApkVersion()` key in the SparseIntArray, with -1 marking a
     * miss. On a miss, if any larger key is already cached as 0, the result is 0 without asking the
     * availability object; otherwise `isGooglePlayServicesAvailable(context, key)` supplies it. For
     * example, with cache {5:0}, key 3 gives 0 while key 7 asks the availability object. The result
     * is stored either way, so the next call for that key is a hit.
     */
    public int getCachedValue(Context context, Api.Client client) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(client);
        int key = client.getMinApkVersion();
        SparseIntArray cache = (SparseIntArray)this.primary;
        int cached;
        synchronized (cache) {
            cached = cache.get(key, -1);
        }
        if (cached != -1)
            return cached;
        SparseIntArray values = (SparseIntArray)this.primary;
        synchronized (values) {
            int result = 0;
            int index = 0;
            while (true) {
                if (index >= values.size()) {
                    result = -1;
                    break;
                }
                int otherKey = values.keyAt(index);
                if (otherKey > key && values.get(otherKey) == 0)
                    break;
                index++;
            }
            if (result == -1)
                result = ((GoogleApiAvailability)this.secondary).isGooglePlayServicesAvailable(context, key);
            values.put(key, result);
            return result;
        }
    }

    /**
     * Status 0 posts the typeface to the callback; any other status posts only the status code.
     * Both go through the executor in `secondary`.
     */
    public void dispatchFontResult(W.f_2 fontResult) {
        A.k_2 executor = (A.k_2)this.secondary;
        B.f_2 callback = (B.f_2)this.primary;
        int status = fontResult.b;
        if (status == 0) {
            Typeface typeface = fontResult.a;
            executor.execute(new B.g_2(11, callback, typeface));
            return;
        }
        executor.execute(new H1.C_2(callback, status));
    }

    /**
     * Returns the task unchanged unless `isSuccessful()` is true. When the result bundle has
     * "google.messenger", the same request data in `secondary` is sent again through `rpc.send`,
     * and a new task chained on that resend is returned in place of the original.
     */
    @Override
    public Object then(Task task) {
        Rpc rpc = (Rpc)this.primary;
        Bundle data = (Bundle)this.secondary;
        if (!task.isSuccessful())
            return task;
        Bundle result = (Bundle)task.getResult();
        // Retry the request when the response asks to switch messengers
        if (result != null && result.containsKey("google.messenger")) {
            Task retry = rpc.send(data);
            java.util.concurrent.Executor executor = androidx.camera.core.impl.utils.executor.DirectExecutor.getInstance();
            Task continuation = new Task();
            retry.b.j(new g2.k_2(executor, X1.v.b, continuation));
            retry.q();
            return continuation;
        }
        return task;
    }

    /**
     * Frees a lock made by `acquireLock`: the lock is released before its channel is closed. I/O
     * errors are logged and not rethrown.
     */
    public void releaseLock() {
        try {
            ((FileLock)this.secondary).release();
            ((FileChannel)this.primary).close();
            return;
        } catch (IOException ioException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", ioException);
            return;
        }
    }

    /**
     * When the task completes, removes the completion source in `primary` from the registry's `b`
     * collection.
     */
    @Override
    public void onComplete(Task task) {
        ((H1.n_2)this.secondary).b.remove((TaskCompletionSource)this.primary);
    }

    /**
     * Forwards the failure to `setException` on the object in `primary`.
     */
    @Override
    public void onFailure(Throwable error) {
        ((androidx.concurrent.futures.CallbackToFutureAdapter.Completer)this.primary).setException(error);
    }

    /**
     * Kind 22 sends a request to the service, kind 24 registers a PendingIntent, and every other
     * kind registers location updates. All three finish through the completion source passed in,
     * and checked exceptions leave through `sneakyThrow`.
     */
    @Override
    public void accept(Object client, Object taskSource) {
        try {
            switch (this.kind) {
                case 22: {
                    U1.e_2 messagingClient = (U1.e_2)this.primary;
                    TaskCompletionSource completionSource = (TaskCompletionSource)taskSource;
                    BaseGmsClient service = (U1.b_2)client;
                    U1.d_2 callback = new U1.d_2(messagingClient, completionSource);
                    Context context = messagingClient.a;
                    // The version code stays 0 when the package cannot be found, and it is written
                    // into the request before the request is sent.
                    int versionCode = 0;
                    try {
                        PackageManagerWrapper packageWrapper = Wrappers.packageManager(context);
                        String packageName = context.getPackageName();
                        versionCode = packageWrapper.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                    } catch (PackageManager.NameNotFoundException notFound) {}
                    E1.b_2 request = (E1.b_2)this.secondary;
                    request.f = versionCode;
                    U1.c_2 stub = (U1.c_2)service.getService();
                    G1.g_2 config = new G1.g_2(-1, -1, 0, true);
                    G1.f_2 options = new G1.f_2(config, false);
                    options.c = false;
                    G1.g_2 optionsConfig = options.a;
                    boolean optionsFlag = options.c;
                    // The options object sent is a copy with its second flag set to true and its
                    // `c` field carried over as false.
                    G1.f_2 finalOptions = new G1.f_2(optionsConfig, true);
                    finalOptions.c = optionsFlag;
                    Parcel data = Parcel.obtain();
                    data.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
                    int ignored = U1.a_2.a;
                    data.writeStrongBinder(callback);
                    // The int 1 written before each parcelable marks it as present, following the
                    // Android convention for nullable parcelables in binder calls.
                    data.writeInt(1);
                    request.writeToParcel(data, 0);
                    data.writeInt(1);
                    finalOptions.writeToParcel(data, 0);
                    Parcel reply = Parcel.obtain();
                    try {
                        // Transaction code 1. `readException` rethrows any exception reported by
                        // the remote side, and the finally block recycles both parcels in every
                        // case.
                        stub.a.transact(1, data, reply, 0);
                        reply.readException();
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                    return;
                }
                case 24: {
                    TaskCompletionSource completionSource = (TaskCompletionSource)taskSource;
                    BaseGmsClient service = (W1.s_2)client;
                    d4.k_2 listener = new d4.k_2(11, completionSource);
                    c2.m_2 request = (c2.m_2)this.primary;
                    PendingIntent pendingIntent = (PendingIntent)this.secondary;
                    // A null PendingIntent fails here with the given message, before anything is
                    // sent.
                    Preconditions.checkNotNull(pendingIntent, "PendingIntent must be specified.");
                    H1.l_2 binder = new H1.l_2(listener);
                    T1.a_2 proxy = (W1.x_2)service.getService();
                    Parcel parcel = proxy.k();
                    W1.b_2.b(parcel, request);
                    W1.b_2.b(parcel, pendingIntent);
                    parcel.writeStrongBinder(binder);
                    proxy.m(parcel, 70);
                    return;
                }
                default: {
                    TaskCompletionSource completionSource = (TaskCompletionSource)taskSource;
                    W1.h_2 locationClient = (W1.h_2)client;
                    A0.e_2 holder = (A0.e_2)this.primary;
                    LocationRequest request = (LocationRequest)this.secondary;
                    ListenerHolder listenerHolder = holder.h();
                    ListenerHolder.ListenerKey listenerKey = listenerHolder.listenerKey;
                    Objects.requireNonNull(listenerKey);
                    Feature[] features = locationClient.getAvailableFeatures();
                    int useCallback = 0;
                    // Use the callback-based API when the service supports it
                    if (features != null) {
                        int index = 0;
                        Feature feature;
                        while (true) {
                            if (index >= features.length) {
                                feature = null;
                                break;
                            }
                            feature = features[index];
                            if ("location_updates_with_callback".equals(feature.name))
                                break;
                            index++;
                        }
                        if (feature != null && feature.getVersion() >= 1L)
                            useCallback = 1;
                    }
                    // The lock on `A` keeps the lookup, reuse and replacement of the transport for
                    // this listener key atomic. Without callback support, an existing transport is
                    // reused and its listener holder swapped, with the previous holder's key
                    // cleared. With callback support, a new transport always replaces the map
                    // entry, and the old one is passed along in the registration.
                    synchronized (locationClient.A) {
                        W1.g_2 existing = (W1.g_2)locationClient.A.get(listenerKey);
                        W1.g_2 transport;
                        if (existing != null && useCallback == 0) {
                            A0.e_2 existingHolder = existing.b;
                            synchronized (existingHolder) {
                                ListenerHolder previous = (ListenerHolder)existingHolder.b;
                                if (previous != listenerHolder) {
                                    previous.listenerKey = null;
                                    existingHolder.b = listenerHolder;
                                }
                                transport = existing;
                                existing = null;
                            }
                        } else {
                            transport = new W1.g_2(holder);
                            locationClient.A.put(listenerKey, transport);
                        }
                        if (useCallback != 0) {
                            T1.a_2 proxy = (W1.x_2)locationClient.getService();
                            String tag = listenerKey.toIdString();
                            // `existing` is non-null here only when callback support forced a new
                            // transport while an old one was registered; the reuse path sets it to
                            // null.
                            W1.j_2 registration = new W1.j_2(2, existing == null ? null : existing, transport, null, tag);
                            W1.e_2 callback = new W1.e_2(null, completionSource);
                            Parcel parcel = proxy.k();
                            W1.b_2.b(parcel, registration);
                            W1.b_2.b(parcel, request);
                            parcel.writeStrongBinder(callback);
                            proxy.m(parcel, 88);
                        } else {
                            T1.a_2 proxy = (W1.x_2)locationClient.getService();
                            W1.k_2 internalRequest = new W1.k_2(request, null, false, false, false, false, Long.MAX_VALUE);
                            W1.c_2 callback = new W1.c_2(completionSource, transport);
                            String tag = listenerKey.toIdString();
                            W1.l_2 update = new W1.l_2(1, internalRequest, null, transport, null, callback, tag);
                            Parcel parcel = proxy.k();
                            W1.b_2.b(parcel, update);
                            proxy.m(parcel, 59);
                        }
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        ShareSuccessManager manager = (ShareSuccessManager)this.secondary;
        Intrinsics.checkNotNullParameter(call, "call");
        Object arguments = call.arguments;
        if (arguments instanceof Map) {
            AtomicBoolean available = manager.isCalledBack;
            // If the previous share has not freed the slot, its pending result is sent to `success` with
            // the "unavailable" code before being replaced. Either way the slot ends up marked
            // busy and the shared static string is reset.
            if (available.compareAndSet(true, false)) {
                SharePlusPendingIntent.result = "";
                manager.isCalledBack.set(false);
            } else {
                MethodChannel.Result pending = manager.callback;
                if (pending != null)
                    pending.success("dev.fluttercommunity.plus/share/unavailable");
                SharePlusPendingIntent.result = "";
                manager.isCalledBack.set(false);
            }
            manager.callback = result;
            try {
                // Only the "share" method starts a share; any other method name completes the new
                // result through `notImplemented()` straight away.
                if (call.method.equals("share")) {
                    ((D2.w_2)this.primary).z((Map)arguments);
                    return;
                }
                result.notImplemented();
            } catch (Throwable error) {
                // On failure the slot is freed and the pending result cleared, so the next call
                // does not report the failed one as unavailable.
                available.set(true);
                manager.callback = null;
                String message = error.getMessage();
                result.error("Share failed", message, error);
            }
        } else {
            throw new IllegalArgumentException("Map arguments expected");
        }
    }

    public StateHolder(Object first, Object second, int kind, boolean flag) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * Kind 7; the registry must be non-null, and it is stored only after that check.
     */
    public StateHolder(H1.n_2 registry, TaskCompletionSource completionSource) {
        this.kind = 7;
        this.primary = completionSource;
        Objects.requireNonNull(registry);
        this.secondary = registry;
    }

    /**
     * Kind 28 stores a counter starting at -1 and a client built for "mlkit:vision". Any other
     * kind stores the context's Resources and the package name of a fixed resource, which
     * `getStringResource` then uses.
     */
    public StateHolder(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 28: {
                this.secondary = new AtomicLong(-1L);
                TelemetryLoggingOptions options = new TelemetryLoggingOptions("mlkit:vision");
                this.primary = new K1.e_2(context, K1.e_2.k, options, GoogleApi.Settings.DEFAULT_SETTINGS);
                return;
            }
            default: {
                Preconditions.checkNotNull(context);
                Resources resources = context.getResources();
                this.primary = resources;
                this.secondary = resources.getResourcePackageName(2131623979);
                return;
            }
        }
    }

    /**
     * Kind 2 accepts only the two messenger descriptors. A plain messenger goes in `primary`,
     * while the compat form is wrapped in `secondary`. Any other descriptor is logged and raises
     * RemoteException.
     */
    public StateHolder(IBinder binder) throws RemoteException {
        this.kind = 2;
        String descriptor = binder.getInterfaceDescriptor();
        if (Objects.equals(descriptor, "android.os.IMessenger")) {
            this.primary = new Messenger(binder);
            this.secondary = null;
        } else {
            if (!Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(String.valueOf(descriptor)));
                throw new RemoteException();
            }
            this.secondary = new E1.e_2(binder);
            this.primary = null;
        }
    }

    public StateHolder(Object target) {
        this.kind = 8;
        this.secondary = target;
        this.primary = new ArrayList<>();
    }

    /**
     * Kind 4; `options` is accepted but not stored.
     */
    public StateHolder(String name, TelemetryLoggingClient client, Api.ClientKey options) {
        this.kind = 4;
        this.secondary = name;
        this.primary = client;
    }

    /**
     * Kind 13 holds a counter and a lock object, kind 15 a ReentrantLock and an ordered map, and
     * kind 27 leaves both fields null. Any other kind gets the empty SparseIntArray cache and
     * availability object used by `getCachedValue`.
     */
    public StateHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                this.primary = new AtomicLong();
                this.secondary = new Object();
                return;
            case 15:
                this.primary = new ReentrantLock();
                this.secondary = new LinkedHashMap<>();
                return;
            case 27:
                return;
            default: {
                GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
                this.primary = new SparseIntArray();
                this.secondary = availability;
                return;
            }
        }
    }

    public StateHolder(D2.w_2 share, ShareSuccessManager manager) {
        this.kind = 26;
        Intrinsics.checkNotNullParameter(manager, "manager");
        this.primary = share;
        this.secondary = manager;
    }

    /**
     * Kind 12 loads the state once from the encrypted store. A missing blob, a bad key or a
     * corrupt blob all start from an empty object, and the next `saveState` then overwrites
     * whatever was stored.
     */
    public StateHolder(StateHolder store) {
        this.kind = 12;
        this.primary = store;
        JSONObject state;
        try {
            String json = store.decryptStoredString();
            state = json != null ? new JSONObject(json) : new JSONObject();
        } catch (Exception exception) {
            state = new JSONObject();
        }
        this.secondary = state;
    }

    /**
     * Kind 5 holds two SharedPreferences files: one specific to `name` in `primary` and a shared
     * one in `secondary`.
     */
    public StateHolder(Context context, String name) {
        this.kind = 5;
        this.primary = context.getSharedPreferences("FlutterSecureStorageConfiguration:" + name, Context.MODE_PRIVATE);
        this.secondary = context.getSharedPreferences("FlutterSecureStorageConfiguration", Context.MODE_PRIVATE);
    }

    /**
     * Kind 16: the alias becomes the keystore alias used by `getOrCreateKey`. The preferences come
     * from the application context, so the holder does not keep the passed context.
     */
    public StateHolder(Context context, String preferencesName, String alias) {
        this.kind = 16;
        Intrinsics.checkNotNullParameter(context, "context");
        this.primary = alias;
        this.secondary = context.getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public StateHolder(N0.b_2 source) {
        this.kind = 17;
        StateHolder tokens = new StateHolder(15);
        this.primary = source;
        this.secondary = tokens;
    }

    public StateHolder(U0.d_2 processor, V2.u_2 workTaskExecutor) {
        this.kind = 21;
        Intrinsics.checkNotNullParameter(processor, "processor");
        Intrinsics.checkNotNullParameter(workTaskExecutor, "workTaskExecutor");
        this.primary = processor;
        this.secondary = workTaskExecutor;
    }

    /**
     * Kind 19 leaves `primary` null until `getInstallationFile` fills it.
     */
    public StateHolder(FirebaseApp app) {
        this.kind = 19;
        this.secondary = app;
    }

    /**
     * Kind 20 creates its own lock object, which the token lookups synchronize on.
     */
    public StateHolder(d4.k_2 tokens) {
        this.kind = 20;
        this.primary = tokens;
        this.secondary = new Object();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked at run time, so the original Throwable is thrown
        // as-is. The RuntimeException return type only lets callers write `throw
        // sneakyThrow(...)`; the method never returns.
        throw (T) thrown;
    }
}
