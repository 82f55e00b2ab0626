/*
 * Stand-in for the native library syrenia_yck, which is the maker's and can't be had here.
 * A small working replacement, written from its Java callers (internal/YCK.java and the public
 * classes): it implements the natives of internal/YCKJNI.java by the cookie rules in README.md,
 * with HMAC-SHA256 and AES-256-CBC from libcrypto and the secret from the environment variable
 * SYRENIA_YCK_KEY. The Maven build compiles it into target/libsyrenia_yck.so.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>

#define J(type, name) JNIEXPORT type JNICALL Java_syrenia_security_yck_internal_YCKJNI_##name
#define ENV JNIEnv *e, jclass cls
#define PTR(p) ((void *)(intptr_t)(p))
#define ADDR(p) ((jlong)(intptr_t)(p))

enum { YCK_VALIDATE_SUCCESS, YCK_VALIDATE_TOO_MANY_YT, YCK_VALIDATE_ENCRYPT_RECEIVED_T };
enum { YCK_VALIDATE_FLAG_NONE, YCK_VALIDATE_FLAG_ENCRYPT_REQUIRE };
enum { S_OK, S_OK_NOQA, S_OK_EXPRESS, S_ERROR, S_BAD_S_COOKIE, S_TIMEOUT, S_NO_S_COOKIE,
       S_CONNECTION_INSECURE };
enum { YCK_SCRUMB_ISSUED, YCK_SCRUMB_TIMED_OUT, YCK_NULL_CRUMB, YCK_CRUMB_MISSING_FIELD,
       YCK_CRUMB_MISSING_KEY };
enum { YAX_YUID_ERROR = 0x100, YAX_YUID_BUFFER_TOO_SMALL, YAX_YUID_BAD_LOGIN,
       YAX_YUID_BAD_GENERATION, YAX_YUID_BAD_YUID, YAX_YUID_LONG_LOGIN, YAX_YUID_LONG_GENERATION };
#define T_COOKIE_DEFAULT_EXPIRATION 86400
#define T_COOKIE_ALLOW_EXPIRED (-1)
#define LOWER_DIGITS "abcdefghijklmnopqrstuvwxyz0123456789"

#define K(name, value) J(jint, name##_1get)(ENV) { return value; }
K(YCK_1VALIDATE_1SUCCESS, YCK_VALIDATE_SUCCESS) K(YCK_1VALIDATE_1TOO_1MANY_1YT, YCK_VALIDATE_TOO_MANY_YT)
K(YCK_1VALIDATE_1ENCRYPT_1RECEIVED_1T, YCK_VALIDATE_ENCRYPT_RECEIVED_T)
K(YCK_1VALIDATE_1FLAG_1NONE, YCK_VALIDATE_FLAG_NONE)
K(YCK_1VALIDATE_1FLAG_1ENCRYPT_1REQUIRE, YCK_VALIDATE_FLAG_ENCRYPT_REQUIRE)
K(T_1COOKIE_1DEFAULT_1EXPIRATION, T_COOKIE_DEFAULT_EXPIRATION)
K(T_1COOKIE_1GREATEST_1EXPIRATION, 2592000) K(T_1COOKIE_1GREATEST_1FUZZ, 3600)
K(T_1COOKIE_1ALLOW_1EXPIRED, T_COOKIE_ALLOW_EXPIRED) K(T_1COOKIE_1MAX_1GUID_1SIZE, 64)
K(S_1OK, S_OK) K(S_1OK_1NOQA, S_OK_NOQA) K(S_1OK_1EXPRESS, S_OK_EXPRESS) K(S_1ERROR, S_ERROR)
K(S_1BAD_1S_1COOKIE, S_BAD_S_COOKIE) K(S_1TIMEOUT, S_TIMEOUT) K(S_1NO_1S_1COOKIE, S_NO_S_COOKIE)
K(S_1CONNECTION_1INSECURE, S_CONNECTION_INSECURE) K(S_1APP_1KEY_1SIZE, 64)
K(S_1COOKIE_1GREATEST_1EXPIRATION, 86400)
K(SCRUMB_1GREATEST_1FUZZ, 3600) K(SCRUMB_1DEFAULT_1FUZZ, 900)
K(YCK_1UCOOKIE_1BUFSIZE, 256) K(YAX_1MAX_1PRIMARY_1KEY_1LEN, 128)
K(YAX_1YUID_1ERROR, YAX_YUID_ERROR) K(YAX_1YUID_1BUFFER_1TOO_1SMALL, YAX_YUID_BUFFER_TOO_SMALL)
K(YAX_1YUID_1BAD_1LOGIN, YAX_YUID_BAD_LOGIN) K(YAX_1YUID_1BAD_1GENERATION, YAX_YUID_BAD_GENERATION)
K(YAX_1YUID_1BAD_1YUID, YAX_YUID_BAD_YUID) K(YAX_1YUID_1LONG_1LOGIN, YAX_YUID_LONG_LOGIN)
K(YAX_1YUID_1LONG_1GENERATION, YAX_YUID_LONG_GENERATION) K(YAX_1YUID_1ERROR_1MASK, YAX_YUID_ERROR)

/* ---- Java values ---- */

/* A malloc'd copy of a Java string, or NULL for a null one. */
static char *str(JNIEnv *e, jstring s) {
    if (!s) return NULL;
    const char *u = (*e)->GetStringUTFChars(e, s, NULL);
    char *r = strdup(u);
    (*e)->ReleaseStringUTFChars(e, s, u);
    return r;
}

static jstring jstr(JNIEnv *e, const char *s) { return s ? (*e)->NewStringUTF(e, s) : NULL; }

/* Returns s as a Java string and frees it; null when s is NULL or longer than size - 1. */
static jstring jstr_sized(JNIEnv *e, char *s, long size) {
    jstring r = s && (long)strlen(s) <= size - 1 ? jstr(e, s) : NULL;
    free(s);
    return r;
}

static jobject date(JNIEnv *e, long long secs) {
    jclass k = (*e)->FindClass(e, "java/util/Date");
    return (*e)->NewObject(e, k, (*e)->GetMethodID(e, k, "<init>", "(J)V"), (jlong)(secs * 1000));
}

static char *sb_get(JNIEnv *e, jobject sb) {
    if (!sb) return strdup("");
    jclass k = (*e)->GetObjectClass(e, sb);
    return str(e, (*e)->CallObjectMethod(e, sb, (*e)->GetMethodID(e, k, "toString", "()Ljava/lang/String;")));
}

/* Appends s to the StringBuffer sb, after emptying it when replace is set. */
static void sb_put(JNIEnv *e, jobject sb, const char *s, int replace) {
    if (!sb) return;
    jclass k = (*e)->GetObjectClass(e, sb);
    if (replace) (*e)->CallVoidMethod(e, sb, (*e)->GetMethodID(e, k, "setLength", "(I)V"), 0);
    (*e)->CallObjectMethod(e, sb, (*e)->GetMethodID(e, k, "append",
        "(Ljava/lang/String;)Ljava/lang/StringBuffer;"), jstr(e, s));
}

static void throw_yck(JNIEnv *e, const char *message) {
    (*e)->ThrowNew(e, (*e)->FindClass(e, "syrenia/security/yck/YCKException"), message);
}

/* ---- the secret ---- */

static const char *secret(void) {
    const char *k = getenv("SYRENIA_YCK_KEY");
    return k && *k ? k : NULL;
}

/* The 32 raw bytes of HMAC-SHA256(secret, text); 0 without a secret. */
static int hmac_raw(unsigned char md[32], const char *text) {
    const char *k = secret();
    unsigned int n;
    return k && HMAC(EVP_sha256(), k, strlen(k), (const unsigned char *)text, strlen(text), md, &n);
}

/* mac(text) in lowercase hex, the text made by printf from fmt; 0 without a secret. */
static int mac(char out[65], const char *fmt, ...) {
    unsigned char md[32];
    char *text;
    va_list ap;
    va_start(ap, fmt);
    int n = vasprintf(&text, fmt, ap);
    va_end(ap);
    if (n < 0) return 0;
    int ok = hmac_raw(md, text);
    free(text);
    for (int i = 0; ok && i < 32; i++) sprintf(out + 2 * i, "%02x", md[i]);
    return ok;
}

/* ---- handles: a malloc'd wrapper holding the opaque object ---- */

typedef struct { void *obj; } handle;
#define OBJ(h) ((h) ? ((handle *)PTR(h))->obj : NULL)

static jlong wrap(void *obj) {
    handle *h = malloc(sizeof *h);
    h->obj = obj;
    return ADDR(h);
}

#define OPAQUE(type, wrapper) \
    J(void, type##_1opaque_1set)(ENV, jlong h, jobject wrapper, jlong v) { if (h) ((handle *)PTR(h))->obj = PTR(v); } \
    J(jlong, type##_1opaque_1get)(ENV, jlong h, jobject wrapper) { return ADDR(OBJ(h)); }
OPAQUE(YCKCookieJar, jar) OPAQUE(YCKTCookie, tc) OPAQUE(YCKBCookie, bc)

/* ---- cookie jar ---- */

/* A header's cookies, each item a "name=value" with the spaces around it trimmed. */
typedef struct { int n; char **item; } jar;
#define JAR(p) ((jar *)PTR(p))

static jar *jar_parse(const char *h) {
    jar *j = calloc(1, sizeof *j);
    int max = 1;
    for (const char *p = h; *p; p++) max += *p == ';';
    j->item = malloc(max * sizeof(char *));
    for (const char *p = h;; p++) {
        const char *end = strchrnul(p, ';'), *a = p, *b = end;
        while (a < b && *a == ' ') a++;
        while (b > a && b[-1] == ' ') b--;
        if (b > a) j->item[j->n++] = strndup(a, b - a);
        if (!*end) return j;
        p = end;
    }
}

static void jar_free(jar *j) {
    for (int i = 0; j && i < j->n; i++) free(j->item[i]);
    if (j) free(j->item);
    free(j);
}

static int is_named(const char *item, const char *name) {
    size_t n = strlen(name);
    return !strncmp(item, name, n) && (item[n] == '=' || !item[n]);
}

/* The value of the jar's first cookie of that name, or NULL. */
static const char *jar_get(const jar *j, const char *name) {
    for (int i = 0; j && name && i < j->n; i++) {
        if (!is_named(j->item[i], name)) continue;
        const char *eq = strchr(j->item[i], '=');
        return eq ? eq + 1 : NULL;
    }
    return NULL;
}

/* A malloc'd copy of v's part k, v being "k=v" pairs split by '&'; NULL when it has none. */
static char *part(const char *v, const char *k) {
    size_t n = k ? strlen(k) : 0;
    for (const char *p = v; p && k; p++) {
        const char *end = strchrnul(p, '&');
        if (!strncmp(p, k, n) && p[n] == '=') return strndup(p + n + 1, end - p - n - 1);
        if (!*end) break;
        p = end;
    }
    return NULL;
}

J(jlong, new_1YCKCookieJar_1_1SWIG_10)(ENV, jstring header) {
    char *h = str(e, header);
    if (!h) {
        throw_yck(e, "cookie header is null");
        return 0;
    }
    jlong r = wrap(jar_parse(h));
    free(h);
    return r;
}

J(void, delete_1YCKCookieJar)(ENV, jlong h) {
    jar_free(OBJ(h));
    free(PTR(h));
}

J(jstring, yax_1cj_1full_1cookie_1r)(ENV, jlong J, jstring name) {
    char *n = str(e, name);
    jstring r = jstr(e, jar_get(JAR(J), n));
    free(n);
    return r;
}

J(jstring, yax_1cj_1cookie_1part_1r)(ENV, jlong J, jstring name, jstring sub) {
    char *n = str(e, name), *k = str(e, sub);
    jstring r = jstr_sized(e, part(jar_get(JAR(J), n), k), 1L << 30);
    free(n);
    free(k);
    return r;
}

/* ---- T cookie ---- */

/* The jar's Y, T and S values, as they were when the T cookie was decoded. */
typedef struct { char *y, *t, *s; } tck;
#define TC(p) ((tck *)PTR(p))

static char *dup(const char *s) { return s ? strdup(s) : NULL; }

static tck *tck_new(const jar *j) {
    tck *c = malloc(sizeof *c);
    c->y = dup(jar_get(j, "Y"));
    c->t = dup(jar_get(j, "T"));
    c->s = dup(jar_get(j, "S"));
    return c;
}

static void tck_free(tck *c) {
    if (c) free(c->y), free(c->t), free(c->s);
    free(c);
}

/* The signature of a T or S value, what follows its last "&s=", and in *len the length of the
 * signed text before it; NULL when there is none. */
static const char *sig(const char *v, int *len) {
    const char *s = NULL;
    for (const char *p = v ? strstr(v, "&s=") : NULL; p; p = strstr(p + 1, "&s=")) s = p;
    if (!s || !s[3]) return NULL;
    *len = s - v;
    return s + 3;
}

static int sig_ok(const tck *c) {
    char m[65];
    int n;
    const char *s = c ? sig(c->t, &n) : NULL;
    return s && c->y && mac(m, "%s|%.*s", c->y, n, c->t) && !strcmp(m, s);
}

/* 1 when v is a decimal number, then in *out. */
static int num(const char *v, long long *out) {
    char *end;
    return v && *v && (*out = strtoll(v, &end, 10), !*end);
}

/* A malloc'd copy of the T cookie's part k; NULL for no cookie or no such part. */
static char *tpart(const tck *c, const char *k) { return c ? part(c->t, k) : NULL; }

/* The T cookie's part k as a number; 0 when it has none. */
static int num_part(const tck *c, const char *k, long long *out) {
    char *v = tpart(c, k);
    int ok = num(v, out);
    free(v);
    return ok;
}

static int flag(jlong T, const char *k) {
    char *v = tpart(TC(T), k);
    int r = v && !strcmp(v, "1");
    free(v);
    return r;
}

static jstring field(JNIEnv *e, jlong T, const char *k, jint size) {
    return jstr_sized(e, tpart(TC(T), k), size);
}

J(jlong, new_1YCKTCookie)(ENV, jlong J) {
    if (!J) {
        throw_yck(e, "no cookie jar");
        return 0;
    }
    return wrap(tck_new(JAR(J)));
}

J(void, delete_1YCKTCookie)(ENV, jlong h) {
    tck_free(OBJ(h));
    free(PTR(h));
}

J(jint, yck_1cookie_1check_1signature)(ENV, jlong T) { return sig_ok(TC(T)); }

J(jint, yck_1cookie_1check_1integrity)(ENV, jlong T, jlong J) {
    const char *y = jar_get(JAR(J), "Y"), *t = jar_get(JAR(J), "T");
    return sig_ok(TC(T)) && y && t && !strcmp(y, TC(T)->y) && !strcmp(t, TC(T)->t);
}

J(jint, yck_1cookie_1check_1time_1stamp_1fn)(ENV, jlong T, jint age, jint fuzz) {
    long long ts, now = time(NULL);
    return num_part(TC(T), "ts", &ts) && now - age - fuzz <= ts && ts <= now + fuzz;
}

J(jint, yck_1cookie_1check_1time_1stamp_1flag)(ENV, jlong T, jobject d) {
    long long ts;
    if (!d || !num_part(TC(T), "ts", &ts)) return 0;
    jmethodID getTime = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, d), "getTime", "()J");
    return ts * 1000 >= (*e)->CallLongMethod(e, d, getTime);
}

J(jobject, yck_1cookie_1get_1time_1stamp)(ENV, jlong T) {
    long long ts;
    return num_part(TC(T), "ts", &ts) ? date(e, ts) : NULL;
}

J(jobject, yck_1cookie_1get_1time_1expires)(ENV, jlong T) {
    long long ts;
    return num_part(TC(T), "ts", &ts) ? date(e, ts + T_COOKIE_DEFAULT_EXPIRATION) : NULL;
}

J(jstring, yck_1cookie_1get_1login)(ENV, jlong T, jint size) { return field(e, T, "l", size); }
J(jstring, yck_1cookie_1get_1id)(ENV, jlong T, jint size) { return field(e, T, "i", size); }
J(jstring, yck_1cookie_1get_1sled)(ENV, jlong T, jint size) { return field(e, T, "sl", size); }
J(jstring, yck_1cookie_1get_1alias)(ENV, jlong T, jint size) { return field(e, T, "a", size); }
J(jstring, yck_1cookie_1get_1tip)(ENV, jlong T, jint size) { return field(e, T, "tp", size); }
J(jstring, yck_1cookie_1get_1cp)(ENV, jlong T, jint size) { return field(e, T, "cp", size); }
J(jstring, yck_1cookie_1get_1domain)(ENV, jlong T, jint size) { return field(e, T, "d", size); }
J(jstring, yck_1cookie_1get_1regweek)(ENV, jlong T, jint size) { return field(e, T, "rw", size); }
J(jstring, yck_1cookie_1get_1scope)(ENV, jlong T) { return field(e, T, "sc", 1 << 30); }
J(jint, yck_1cookie_1check_1scookie_1flag)(ENV, jlong T) { return flag(T, "sf"); }
J(jint, yck_1cookie_1check_1amt_1flag)(ENV, jlong T) { return flag(T, "amt"); }
J(jint, yck_1cookie_1check_1amt_1sensitive_1flag)(ENV, jlong T) { return flag(T, "amts"); }

J(jint, yck_1cookie_1get_1geoid)(ENV, jlong T) {
    long long g;
    return num_part(TC(T), "geo", &g) ? (jint)g : 0;
}

J(jstring, yck_1cookie_1get_1guid)(ENV, jlong T, jint size, jint options) {
    long long ts;
    if (!sig_ok(TC(T))) return NULL;
    if (options != T_COOKIE_ALLOW_EXPIRED && !(num_part(TC(T), "ts", &ts) && ts >= time(NULL) - options))
        return NULL;
    return field(e, T, "g", size);
}

/* ---- crumbs, scrumbs and the U cookie ---- */

/* The first 11 characters of mac(kind + "|" + T's s + "|" + app); 0 without app, s or secret. */
static int crumb(char out[65], const char *kind, const tck *c, const char *app) {
    int n;
    const char *s = c ? sig(c->t, &n) : NULL;
    if (!app || !s || !mac(out, "%s|%s|%s", kind, s, app)) return 0;
    out[11] = 0;
    return 1;
}

J(jstring, yck_1cookie_1issue_1crumb)(ENV, jlong T, jstring app, jint size) {
    char *a = str(e, app), m[65];
    jstring r = size >= 12 && crumb(m, "crumb", TC(T), a) ? jstr(e, m) : NULL;
    free(a);
    return r;
}

J(jint, yck_1cookie_1check_1crumb)(ENV, jlong T, jstring app, jstring given) {
    char *a = str(e, app), *g = str(e, given), m[65];
    int r = g && crumb(m, "crumb", TC(T), a) && !strcmp(m, g);
    free(a);
    free(g);
    return r;
}

static int recent(const tck *c, long long secs) {
    long long ts;
    return num_part(c, "ts", &ts) && ts >= time(NULL) - secs;
}

J(jint, yck_1check_1cookie_1scrumb_1timeout_1fn)(ENV, jlong T, jint secs) { return recent(TC(T), secs); }

J(jint, yck_1cookie_1issue_1scrumb_1fn)(ENV, jlong T, jstring app, jobject buf, jint timeout) {
    char *a = str(e, app), m[65];
    long long ts;
    int n, r = !a ? YCK_NULL_CRUMB : !secret() ? YCK_CRUMB_MISSING_KEY
        : !TC(T) || !sig(TC(T)->t, &n) || !num_part(TC(T), "ts", &ts) ? YCK_CRUMB_MISSING_FIELD
        : !recent(TC(T), timeout) ? YCK_SCRUMB_TIMED_OUT : YCK_SCRUMB_ISSUED;
    if (r == YCK_SCRUMB_ISSUED && crumb(m, "scrumb", TC(T), a)) sb_put(e, buf, m, 0);
    free(a);
    return r;
}

J(jint, yck_1cookie_1check_1scrumb)(ENV, jlong T, jstring app, jstring given, jint timeout) {
    char *a = str(e, app), *g = str(e, given), m[65];
    int r = g && recent(TC(T), timeout) && crumb(m, "scrumb", TC(T), a) && !strcmp(m, g);
    free(a);
    free(g);
    return r;
}

/* token + "." + its mac for this T cookie, malloc'd; NULL without token, s or secret. */
static char *ucookie(const tck *c, const char *token) {
    char m[65], *u;
    return crumb(m, "u", c, token) && asprintf(&u, "%s.%s", token, m) >= 0 ? u : NULL;
}

J(jstring, yck_1createUCookie)(ENV, jlong J, jlong T, jstring token, jint size) {
    char *tok = str(e, token);
    jstring r = jstr_sized(e, ucookie(TC(T), tok), size);
    free(tok);
    return r;
}

J(jstring, yck_1getModTokenFromUCookie)(ENV, jlong J, jlong T) {
    const char *u = jar_get(JAR(J), "U"), *dot = u ? strrchr(u, '.') : NULL;
    char *tok = dot ? strndup(u, dot - u) : NULL, *expect = ucookie(TC(T), tok);
    jstring r = expect && !strcmp(expect, u) ? jstr(e, tok) : NULL;
    free(tok);
    free(expect);
    return r;
}

/* ---- the secure check of the S cookie ---- */

/* The S cookie's status for this T cookie, with its app key appended to buf when it is good; the
 * S cookie's ip part, where there is one, must equal ip when check_ip is set. */
static int secure(JNIEnv *e, const tck *c, int check_ip, const char *ip, jobject buf) {
    char m[65];
    int tn, sn;
    if (!c || !c->s) return S_NO_S_COOKIE;
    if (!sig_ok(c)) return S_ERROR;
    const char *ts = sig(c->t, &tn), *ss = sig(c->s, &sn);
    if (!ss || !mac(m, "S|%s|%.*s", ts, sn, c->s) || strcmp(m, ss)) return S_BAD_S_COOKIE;
    char *lv = part(c->s, "lv"), *sip = part(c->s, "ip"), *k = part(c->s, "k");
    int r = !lv ? S_OK : !strcmp(lv, "noqa") ? S_OK_NOQA : !strcmp(lv, "express") ? S_OK_EXPRESS : S_BAD_S_COOKIE;
    if (check_ip && sip && (!ip || strcmp(ip, sip))) r = S_BAD_S_COOKIE;
    if (r != S_BAD_S_COOKIE && k) sb_put(e, buf, k, 0);
    free(lv);
    free(sip);
    free(k);
    return r;
}

J(jint, yck_1cookie_1check_1secure)(ENV, jlong T, jobject buf) { return secure(e, TC(T), 0, NULL, buf); }

J(jint, yck_1checkSecureJarIp_1r)(ENV, jlong J, jstring ip, jobject buf) {
    char *i = str(e, ip);
    tck *c = J ? tck_new(JAR(J)) : NULL;
    int r = secure(e, c, 1, i, buf);
    tck_free(c);
    free(i);
    return r;
}

/* ---- YUID ---- */

/* 0 when v is 1 to max characters out of ok; else bad, or too_long for a longer one. */
static int yuid_check(const char *v, size_t max, const char *ok, int bad, int too_long) {
    size_t n = v ? strlen(v) : 0;
    return n > max ? too_long : n && strspn(v, ok) == n ? 0 : bad;
}

J(jint, yax_1yuid_1encode)(ENV, jobject buf, jstring login, jstring region) {
    char *l = str(e, login), *g = str(e, region);
    int r = yuid_check(l, 32, LOWER_DIGITS "_.", YAX_YUID_BAD_LOGIN, YAX_YUID_LONG_LOGIN);
    if (!r) r = yuid_check(g, 2, LOWER_DIGITS, YAX_YUID_BAD_GENERATION, YAX_YUID_LONG_GENERATION);
    if (!r) {
        char out[2 * 32 + 1 + 2 + 1];
        for (int i = 0; l[i]; i++) sprintf(out + 2 * i, "%02x", (unsigned char)l[i]);
        strcat(strcat(out, "."), g);
        sb_put(e, buf, out, 1);
        r = strlen(out);
    }
    free(l);
    free(g);
    return r;
}

/* ---- encrypted jar ---- */

/* The plain text of an eY or eT value, malloc'd: base64 of AES-256-CBC with PKCS#7 padding and a
 * zero IV; NULL when it does not decode or decrypt. */
static char *decrypt(const unsigned char key[32], const char *b64) {
    size_t n = strlen(b64);
    if (!n || n % 4) return NULL;
    unsigned char *raw = malloc(n), *out = malloc(n + 32), iv[16] = {0};
    int len = EVP_DecodeBlock(raw, (const unsigned char *)b64, n), l1 = 0, l2 = 0;
    len -= len < 0 ? 0 : (b64[n - 1] == '=') + (b64[n - 2] == '=');
    EVP_CIPHER_CTX *x = EVP_CIPHER_CTX_new();
    int ok = len > 0 && EVP_DecryptInit_ex(x, EVP_aes_256_cbc(), NULL, key, iv)
        && EVP_DecryptUpdate(x, out, &l1, raw, len) && EVP_DecryptFinal_ex(x, out + l1, &l2);
    EVP_CIPHER_CTX_free(x);
    free(raw);
    if (!ok) {
        free(out);
        return NULL;
    }
    out[l1 + l2] = 0;
    return (char *)out;
}

/* The jar of a header with eY and eT: their plain values as Y and T, then the header's other
 * cookies. The key is HMAC-SHA256(secret, appid + "|" + wssid). NULL when anything fails. */
static jar *jar_decrypt(const char *appid, const char *wssid, const char *h) {
    unsigned char key[32];
    char *text;
    if (!appid || !wssid || !h || asprintf(&text, "%s|%s", appid, wssid) < 0) return NULL;
    int ok = hmac_raw(key, text);
    free(text);
    if (!ok) return NULL;
    jar *src = jar_parse(h), *j = calloc(1, sizeof *j);
    j->item = malloc((src->n + 2) * sizeof(char *));
    const char *names[] = {"Y", "T"}, *enc[] = {"eY", "eT"};
    for (int i = 0; i < 2 && ok; i++) {
        const char *v = jar_get(src, enc[i]);
        char *plain = v ? decrypt(key, v) : NULL;
        ok = !v || (plain && asprintf(&j->item[j->n++], "%s=%s", names[i], plain) >= 0);
        free(plain);
    }
    for (int i = 0; i < src->n; i++)
        if (!is_named(src->item[i], "eY") && !is_named(src->item[i], "eT")) j->item[j->n++] = strdup(src->item[i]);
    jar_free(src);
    if (ok) return j;
    jar_free(j);
    return NULL;
}

/* jar_decrypt of Java strings. */
static jar *jar_decrypt_j(JNIEnv *e, jstring appid, jstring wssid, jstring header) {
    char *a = str(e, appid), *w = str(e, wssid), *h = str(e, header);
    jar *j = jar_decrypt(a, w, h);
    free(a);
    free(w);
    free(h);
    return j;
}

J(jlong, new_1YCKCookieJar_1_1SWIG_11)(ENV, jstring appid, jstring wssid, jstring header) {
    jar *j = jar_decrypt_j(e, appid, wssid, header);
    if (!j) {
        throw_yck(e, "cannot decrypt the eY and eT cookies");
        return 0;
    }
    return wrap(j);
}

J(jlong, yck_1decrypt_1e_1yt_1cookies)(ENV, jstring appid, jstring wssid, jstring header) {
    return ADDR(jar_decrypt_j(e, appid, wssid, header));
}

/* ---- B cookie ---- */

/* Parts c created and t last event (Unix seconds), and b the behaviour bits in hex, bit 0 the
 * lowest bit of the last digit. */
typedef struct { unsigned char bit[256]; long long c, t; int has_c, has_t, has_b; } behaviour;
#define BHV(p) ((behaviour *)PTR(p))

static behaviour *behaviour_new(const char *v) {
    behaviour *b = calloc(1, sizeof *b);
    char *c = part(v, "c"), *t = part(v, "t"), *x = part(v, "b");
    size_t n = x ? strlen(x) : 0;
    b->has_c = num(c, &b->c);
    b->has_t = num(t, &b->t);
    b->has_b = n && n <= 64 && strspn(x, "0123456789abcdefABCDEF") == n;
    for (size_t i = 0; b->has_b && i < n; i++) {
        char d = x[n - 1 - i];
        int value = d <= '9' ? d - '0' : (d | 0x20) - 'a' + 10;
        for (int k = 0; k < 4; k++) b->bit[4 * i + k] = value >> k & 1;
    }
    free(c);
    free(t);
    free(x);
    return b;
}

J(jlong, new_1YCKBCookie)(ENV, jstring cookie) {
    char *v = str(e, cookie);
    jlong r = wrap(behaviour_new(v));
    free(v);
    return r;
}

J(void, delete_1YCKBCookie)(ENV, jlong h) {
    free(OBJ(h));
    free(PTR(h));
}

static int bit(const behaviour *b, long long i) { return b && i >= 0 && i < 256 && b->bit[i]; }

J(jint, yax_1behavior_1bit_1isset_1v2)(ENV, jlong B, jlong i) { return bit(BHV(B), i); }

J(jint, yax_1behavior_1bit_1range_1isset)(ENV, jlong B, jint from, jint to) {
    for (long long i = from; i <= to; i++)
        if (!bit(BHV(B), i)) return 0;
    return from <= to;
}

J(jobject, yax_1behavior_1timestamp_1get)(ENV, jlong B) {
    return BHV(B) && BHV(B)->has_t ? date(e, BHV(B)->t) : NULL;
}

/* 1 when the B value's c and b parse, and then its age in *age. */
static int bcookie_valid(JNIEnv *e, jstring cookie, long long *age) {
    char *v = str(e, cookie);
    behaviour *b = behaviour_new(v);
    int r = b->has_c && b->has_b;
    *age = time(NULL) - b->c;
    free(b);
    free(v);
    return r;
}

J(jint, yax_1is_1bcookie_1valid)(ENV, jstring cookie) {
    long long age;
    return bcookie_valid(e, cookie, &age);
}

J(jboolean, yax_1get_1bcookie_1tenure)(ENV, jstring cookie, jlong secs) {
    long long age;
    int r = bcookie_valid(e, cookie, &age);
    if (r && secs) *(unsigned long long *)PTR(secs) = age;
    return r;
}

/* ---- headers and scope names ---- */

/* Drops the jar's cookies named in names[0..n), rewrites buf as the rest joined by "; " and
 * returns its length. */
static int rewrite(JNIEnv *e, jobject buf, jar *j, char **names, int n) {
    size_t len = 0;
    int kept = 0;
    for (int i = 0; i < j->n; i++) {
        int drop = 0;
        for (int k = 0; k < n && !drop; k++) drop = names[k] && is_named(j->item[i], names[k]);
        if (drop) free(j->item[i]);
        else len += strlen(j->item[kept++] = j->item[i]) + 2;
    }
    j->n = kept;
    char *out = calloc(1, len + 1);
    for (int i = 0; i < kept; i++) strcat(strcat(out, i ? "; " : ""), j->item[i]);
    sb_put(e, buf, out, 1);
    int r = strlen(out);
    free(out);
    return r;
}

J(jint, yck_1util_1strip_1cookies)(ENV, jobject buf, jobjectArray names) {
    char *h = sb_get(e, buf);
    int n = names ? (*e)->GetArrayLength(e, names) : 0;
    char **list = calloc(n + 1, sizeof(char *));
    for (int i = 0; i < n; i++) list[i] = str(e, (*e)->GetObjectArrayElement(e, names, i));
    jar *j = jar_parse(h);
    int r = rewrite(e, buf, j, list, n);
    for (int i = 0; i < n; i++) free(list[i]);
    free(list);
    jar_free(j);
    free(h);
    return r;
}

static int count(const jar *j, const char *name) {
    int n = 0;
    for (int i = 0; i < j->n; i++) n += is_named(j->item[i], name);
    return n;
}

J(jint, yck_1validate_1cookie_1header)(ENV, jobject buf, jint flags) {
    char *h = sb_get(e, buf), *yt[] = {"Y", "T"};
    jar *j = jar_parse(h);
    int r = count(j, "Y") > 1 || count(j, "T") > 1 ? YCK_VALIDATE_TOO_MANY_YT
        : (flags & YCK_VALIDATE_FLAG_ENCRYPT_REQUIRE) && count(j, "T") ? YCK_VALIDATE_ENCRYPT_RECEIVED_T
        : YCK_VALIDATE_SUCCESS;
    if (r) rewrite(e, buf, j, yt, 2);
    jar_free(j);
    free(h);
    return r;
}

J(jint, yck_1is_1valid_1scope_1name)(ENV, jstring name) {
    char *s = str(e, name);
    size_t n = s ? strlen(s) : 0;
    int r = n >= 1 && n <= 64 && strspn(s, LOWER_DIGITS "ABCDEFGHIJKLMNOPQRSTUVWXYZ_-.") == n;
    free(s);
    return r;
}
