/*
 * Stands in for libgojni.so, the native side of the maker's closed Go indicator package tdk (bound to
 * Java by gomobile). Each Tdk function takes {"Data":"<rows>","N":n,"Params":{...}}, where <rows> is
 * the JSON text of [[open,high,low,close,vol,amount,time],...], and answers
 * {"Data":"<result>","Code":200,"Message":"成功"}, the result computed from the rows. N is the number
 * of decimals of the values; with N = 0 a value is written as computed (to four decimals, trailing
 * zeros dropped). Every list result has one entry per row, in row order, unless said otherwise.
 * Windows that reach before the first row use the rows there are. A series shorter than the
 * longest window an indicator uses answers 5007, unless said otherwise.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <locale.h>
#include <math.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SUCCESS_CODE 200
#define STR2JSON_ERR_CODE 5000
#define SET_PARAMS_OUT_CODE 5002
#define TDS_IS_NULL_CODE 5006
#define NO_CALC_RES_CODE 5007
#define INDEX_NOT_EQ_STOCK_CODE 5009

static const char *message(int code) {
    switch (code) {
    case SUCCESS_CODE: return "成功";
    case STR2JSON_ERR_CODE: return "字符串转JSON失败";
    case SET_PARAMS_OUT_CODE: return "设置参数过大";
    case TDS_IS_NULL_CODE: return "返回序列为空";
    case NO_CALC_RES_CODE: return "数据长度不够";
    case INDEX_NOT_EQ_STOCK_CODE: return "指数序列长度不等于股票序列长度";
    default: return "未知错误";
    }
}

/* ---------------------------------------------------------------- JSON reader */

typedef enum { J_NULL, J_BOOL, J_NUM, J_STR, J_ARR, J_OBJ } JType;

typedef struct Json {
    JType type;
    double num;
    char *str;
    int count;
    struct Json **items; /* array elements, or object values */
    char **keys;         /* object keys */
} Json;

static void json_free(Json *j) {
    if (!j) return;
    for (int i = 0; i < j->count; i++) {
        json_free(j->items[i]);
        if (j->keys) free(j->keys[i]);
    }
    free(j->items);
    free(j->keys);
    free(j->str);
    free(j);
}

static void skip_ws(const char **p) {
    while (**p == ' ' || **p == '\t' || **p == '\n' || **p == '\r') (*p)++;
}

static void put_utf8(char *out, size_t *len, unsigned cp) {
    if (cp < 0x80) {
        out[(*len)++] = (char) cp;
    } else if (cp < 0x800) {
        out[(*len)++] = (char) (0xC0 | (cp >> 6));
        out[(*len)++] = (char) (0x80 | (cp & 0x3F));
    } else if (cp < 0x10000) {
        out[(*len)++] = (char) (0xE0 | (cp >> 12));
        out[(*len)++] = (char) (0x80 | ((cp >> 6) & 0x3F));
        out[(*len)++] = (char) (0x80 | (cp & 0x3F));
    } else {
        out[(*len)++] = (char) (0xF0 | (cp >> 18));
        out[(*len)++] = (char) (0x80 | ((cp >> 12) & 0x3F));
        out[(*len)++] = (char) (0x80 | ((cp >> 6) & 0x3F));
        out[(*len)++] = (char) (0x80 | (cp & 0x3F));
    }
}

static int read_hex4(const char *p, unsigned *v) {
    *v = 0;
    for (int i = 0; i < 4; i++) {
        char c = p[i];
        *v <<= 4;
        if (c >= '0' && c <= '9') *v |= (unsigned) (c - '0');
        else if (c >= 'a' && c <= 'f') *v |= (unsigned) (c - 'a' + 10);
        else if (c >= 'A' && c <= 'F') *v |= (unsigned) (c - 'A' + 10);
        else return 0;
    }
    return 1;
}

/* Reads a string literal at *p (on its opening quote); returns a new UTF-8 string or NULL. */
static char *parse_string(const char **p) {
    const char *s = *p + 1, *q = s;
    size_t len = 0;
    /* The text never grows when unescaped, so the literal's length is enough room. */
    while (*q && *q != '"') q += q[0] == '\\' && q[1] ? 2 : 1;
    char *out = malloc((size_t) (q - s) + 1);
    if (!out) return NULL;
    while (*s && *s != '"') {
        if (*s != '\\') {
            out[len++] = *s++;
            continue;
        }
        s++;
        switch (*s) {
        case '"': out[len++] = '"'; break;
        case '\\': out[len++] = '\\'; break;
        case '/': out[len++] = '/'; break;
        case 'b': out[len++] = '\b'; break;
        case 'f': out[len++] = '\f'; break;
        case 'n': out[len++] = '\n'; break;
        case 'r': out[len++] = '\r'; break;
        case 't': out[len++] = '\t'; break;
        case 'u': {
            unsigned cp, lo;
            if (!read_hex4(s + 1, &cp)) { free(out); return NULL; }
            s += 4;
            if (cp >= 0xD800 && cp < 0xDC00 && s[1] == '\\' && s[2] == 'u' && read_hex4(s + 3, &lo)
                && lo >= 0xDC00 && lo < 0xE000) {
                cp = 0x10000 + ((cp - 0xD800) << 10) + (lo - 0xDC00);
                s += 6;
            }
            put_utf8(out, &len, cp);
            break;
        }
        default: free(out); return NULL;
        }
        s++;
    }
    if (*s != '"') { free(out); return NULL; }
    out[len] = 0;
    *p = s + 1;
    return out;
}

static Json *parse_value(const char **p);

static int add_item(Json *j, Json *item, char *key) {
    Json **items = realloc(j->items, sizeof(Json *) * (j->count + 1));
    if (!items) return 0;
    j->items = items;
    if (j->type == J_OBJ) {
        char **keys = realloc(j->keys, sizeof(char *) * (j->count + 1));
        if (!keys) return 0;
        j->keys = keys;
        j->keys[j->count] = key;
    }
    j->items[j->count++] = item;
    return 1;
}

static Json *parse_value(const char **p) {
    skip_ws(p);
    Json *j = calloc(1, sizeof(Json));
    if (!j) return NULL;
    char c = **p;
    if (c == '{' || c == '[') {
        j->type = c == '{' ? J_OBJ : J_ARR;
        char close = c == '{' ? '}' : ']';
        (*p)++;
        skip_ws(p);
        if (**p == close) { (*p)++; return j; }
        for (;;) {
            char *key = NULL;
            skip_ws(p);
            if (j->type == J_OBJ) {
                if (**p != '"' || !(key = parse_string(p))) goto fail;
                skip_ws(p);
                if (**p != ':') { free(key); goto fail; }
                (*p)++;
            }
            Json *item = parse_value(p);
            if (!item) { free(key); goto fail; }
            if (!add_item(j, item, key)) { free(key); json_free(item); goto fail; }
            skip_ws(p);
            if (**p == ',') { (*p)++; continue; }
            if (**p == close) { (*p)++; return j; }
            goto fail;
        }
    } else if (c == '"') {
        j->type = J_STR;
        if (!(j->str = parse_string(p))) goto fail;
        return j;
    } else if (strncmp(*p, "true", 4) == 0 || strncmp(*p, "false", 5) == 0) {
        j->type = J_BOOL;
        j->num = c == 't';
        *p += c == 't' ? 4 : 5;
        return j;
    } else if (strncmp(*p, "null", 4) == 0) {
        j->type = J_NULL;
        *p += 4;
        return j;
    } else {
        char *end;
        j->type = J_NUM;
        j->num = strtod(*p, &end);
        if (end == *p) goto fail;
        *p = end;
        return j;
    }
fail:
    json_free(j);
    return NULL;
}

static Json *json_parse(const char *text) {
    const char *p = text;
    Json *j = parse_value(&p);
    if (!j) return NULL;
    skip_ws(&p);
    if (*p) { json_free(j); return NULL; }
    return j;
}

static Json *json_get(Json *obj, const char *key) {
    if (!obj || obj->type != J_OBJ) return NULL;
    for (int i = 0; i < obj->count; i++)
        if (strcmp(obj->keys[i], key) == 0) return obj->items[i];
    return NULL;
}

/* ---------------------------------------------------------------- JSON writer */

typedef struct {
    char *b;
    size_t len, cap;
} Buf;

static void bput(Buf *b, const char *s, size_t n) {
    if (b->len + n + 1 > b->cap) {
        size_t cap = b->cap ? b->cap : 1024;
        while (b->len + n + 1 > cap) cap *= 2;
        char *nb = realloc(b->b, cap);
        if (!nb) abort();
        b->b = nb;
        b->cap = cap;
    }
    memcpy(b->b + b->len, s, n);
    b->len += n;
    b->b[b->len] = 0;
}

static void bputs(Buf *b, const char *s) { bput(b, s, strlen(s)); }

static void bprintf(Buf *b, const char *fmt, ...) {
    char tmp[256];
    va_list ap;
    va_start(ap, fmt);
    int n = vsnprintf(tmp, sizeof tmp, fmt, ap);
    va_end(ap);
    bput(b, tmp, n < (int) sizeof tmp ? (size_t) n : sizeof tmp - 1);
}

/* Writes s as a JSON string literal. */
static void bstr(Buf *b, const char *s) {
    bputs(b, "\"");
    for (; *s; s++) {
        unsigned char c = (unsigned char) *s;
        if (c == '"') bputs(b, "\\\"");
        else if (c == '\\') bputs(b, "\\\\");
        else if (c == '\n') bputs(b, "\\n");
        else if (c < 0x20) bprintf(b, "\\u%04x", c);
        else bput(b, s, 1);
    }
    bputs(b, "\"");
}

/* The text of x with the given decimals; 0 decimals means as computed (four, trailing zeros off). */
static const char *num_text(char *tmp, size_t size, double x, int digits) {
    int d = digits > 0 ? digits : 4;
    if (!isfinite(x) || fabs(x) < 0.5 * pow(10, -d)) x = 0;
    snprintf(tmp, size, "%.*f", d, x);
    if (digits <= 0) {
        char *end = tmp + strlen(tmp) - 1;
        while (*end == '0') *end-- = 0;
        if (*end == '.') *end = 0;
    }
    return tmp;
}

static void bnum(Buf *b, double x, int digits) {
    char tmp[64];
    bputs(b, num_text(tmp, sizeof tmp, x, digits));
}

/* A number in quotes, as the Go structs keep their values in string fields. */
static void bqnum(Buf *b, double x, int digits) {
    char tmp[64];
    bstr(b, num_text(tmp, sizeof tmp, x, digits));
}

static void bkey(Buf *b, const char *key) {
    if (b->len > 0 && b->b[b->len - 1] != '{' && b->b[b->len - 1] != '[') bputs(b, ",");
    bstr(b, key);
    bputs(b, ":");
}

static void field_num(Buf *b, const char *key, double x, int digits) { bkey(b, key); bqnum(b, x, digits); }
static void field_str(Buf *b, const char *key, const char *s) { bkey(b, key); bstr(b, s); }
static void field_int(Buf *b, const char *key, long v) { bkey(b, key); bprintf(b, "%ld", v); }

static void begin_item(Buf *b) {
    if (b->len > 0 && b->b[b->len - 1] != '[') bputs(b, ",");
    bputs(b, "{");
}

/* ---------------------------------------------------------------- input */

typedef struct {
    int n;
    double *open, *high, *low, *close, *vol, *amount;
    char **time;
} Series;

typedef struct {
    Json *root;
    Series s;
    int digits;
    Json *params;
    void **allocs; /* freed together once the call answers */
    int nallocs;
} Request;

static void *req_alloc(Request *rq, size_t size) {
    void *m = calloc(1, size ? size : 1);
    void **a = realloc(rq->allocs, sizeof(void *) * (rq->nallocs + 1));
    if (!m || !a) abort();
    rq->allocs = a;
    rq->allocs[rq->nallocs++] = m;
    return m;
}

static double *vec(Request *rq) { return req_alloc(rq, sizeof(double) * rq->s.n); }
static int *ivec(Request *rq) { return req_alloc(rq, sizeof(int) * rq->s.n); }

static void req_free(Request *rq) {
    for (int i = 0; i < rq->nallocs; i++) free(rq->allocs[i]);
    free(rq->allocs);
    json_free(rq->root);
}

static int cell_value(Json *cell, double *v) {
    char *end;
    if (cell->type == J_NUM) { *v = cell->num; return 1; }
    if (cell->type != J_STR) return 0;
    *v = strtod(cell->str, &end);
    return end != cell->str && *end == 0;
}

/* Reads the request text; answers SUCCESS_CODE or the error code. */
static int parse_request(Request *rq, const char *text) {
    memset(rq, 0, sizeof *rq);
    rq->root = json_parse(text);
    if (!rq->root || rq->root->type != J_OBJ) return STR2JSON_ERR_CODE;
    Json *n = json_get(rq->root, "N");
    rq->digits = n && n->type == J_NUM ? (int) n->num : 0;
    rq->params = json_get(rq->root, "Params");
    Json *data = json_get(rq->root, "Data");
    if (!data || data->type == J_NULL) return TDS_IS_NULL_CODE;
    if (data->type != J_STR) return STR2JSON_ERR_CODE;
    Json *rows = json_parse(data->str);
    if (!rows) return STR2JSON_ERR_CODE;
    /* The rows hang under the root so that req_free frees them too. */
    if (!add_item(rq->root, rows, strdup(""))) { json_free(rows); return STR2JSON_ERR_CODE; }
    if (rows->type == J_NULL || (rows->type == J_ARR && rows->count == 0)) return TDS_IS_NULL_CODE;
    if (rows->type != J_ARR) return STR2JSON_ERR_CODE;
    Series *s = &rq->s;
    s->n = rows->count;
    s->open = vec(rq), s->high = vec(rq), s->low = vec(rq), s->close = vec(rq);
    s->vol = vec(rq), s->amount = vec(rq);
    s->time = req_alloc(rq, sizeof(char *) * s->n);
    double *cols[6] = {s->open, s->high, s->low, s->close, s->vol, s->amount};
    for (int i = 0; i < s->n; i++) {
        Json *row = rows->items[i];
        if (row->type != J_ARR || row->count < 7) return STR2JSON_ERR_CODE;
        for (int c = 0; c < 6; c++)
            if (!cell_value(row->items[c], &cols[c][i])) return STR2JSON_ERR_CODE;
        Json *t = row->items[6];
        if (t->type == J_STR) {
            s->time[i] = t->str;
        } else if (t->type == J_NUM) {
            s->time[i] = req_alloc(rq, 32);
            snprintf(s->time[i], 32, "%.0f", t->num);
        } else {
            return STR2JSON_ERR_CODE;
        }
    }
    return SUCCESS_CODE;
}

/* A whole-number parameter; periods must lie in 1..1000. */
static int param(Request *rq, const char *key, int fallback, int *out) {
    Json *v = json_get(rq->params, key);
    *out = v && v->type == J_NUM ? (int) v->num : fallback;
    return *out >= 1 && *out <= 1000 ? SUCCESS_CODE : SET_PARAMS_OUT_CODE;
}

#define NEED(rows) do { if (rq->s.n < (rows)) return NO_CALC_RES_CODE; } while (0)
#define TRY(call) do { int code_ = (call); if (code_ != SUCCESS_CODE) return code_; } while (0)

static int max3(int a, int b, int c) { return a > b ? (a > c ? a : c) : (b > c ? b : c); }

/* ---------------------------------------------------------------- series helpers */

/* Simple moving average over the last p values. */
static void ma(const double *x, int n, int p, double *out) {
    double sum = 0;
    for (int i = 0; i < n; i++) {
        sum += x[i];
        if (i >= p) sum -= x[i - p];
        out[i] = sum / (i + 1 < p ? i + 1 : p);
    }
}

/* Exponential moving average, weight 2/(p+1), started at the first value. */
static void ema(const double *x, int n, int p, double *out) {
    for (int i = 0; i < n; i++)
        out[i] = i == 0 ? x[0] : (2 * x[i] + (p - 1) * out[i - 1]) / (p + 1);
}

/* Smoothed average SMA(x,p,m): weight m/p, started at `start`. */
static void sma(const double *x, int n, int p, int m, double start, double *out) {
    double prev = start;
    for (int i = 0; i < n; i++) prev = out[i] = (m * x[i] + (p - m) * prev) / p;
}

static void hhv(const double *x, int n, int p, double *out) {
    for (int i = 0; i < n; i++) {
        out[i] = x[i];
        for (int k = i - 1; k > i - p && k >= 0; k--) if (x[k] > out[i]) out[i] = x[k];
    }
}

static void llv(const double *x, int n, int p, double *out) {
    for (int i = 0; i < n; i++) {
        out[i] = x[i];
        for (int k = i - 1; k > i - p && k >= 0; k--) if (x[k] < out[i]) out[i] = x[k];
    }
}

static double ratio(double a, double b, double otherwise) { return b != 0 ? a / b : otherwise; }

/* MACD: DIF = EMA(C,s) - EMA(C,p), DEA = EMA(DIF,m), bar = 2 * (DIF - DEA). */
static void macd_lines(Request *rq, int s, int p, int m, double *dif, double *dea, double *bar) {
    int n = rq->s.n;
    double *fast = vec(rq), *slow = vec(rq);
    ema(rq->s.close, n, s, fast);
    ema(rq->s.close, n, p, slow);
    for (int i = 0; i < n; i++) dif[i] = fast[i] - slow[i];
    ema(dif, n, m, dea);
    for (int i = 0; i < n; i++) bar[i] = 2 * (dif[i] - dea[i]);
}

/* Stochastic K and D: RSV over n rows, each smoothed SMA(.,p,1) from 50. */
static void stochastic(Request *rq, int n, int p1, int p2, double *k, double *d) {
    Series *s = &rq->s;
    double *h = vec(rq), *l = vec(rq), *rsv = vec(rq);
    hhv(s->high, s->n, n, h);
    llv(s->low, s->n, n, l);
    for (int i = 0; i < s->n; i++) rsv[i] = ratio(s->close[i] - l[i], h[i] - l[i], 0.5) * 100;
    sma(rsv, s->n, p1, 1, 50, k);
    sma(k, s->n, p2, 1, 50, d);
}

/*
 * Nine-turn count: a rising run counts the rows whose close is above the close four rows before, a
 * falling run those below it; each run counts 1 to 9 and starts again after 9. ud is 2 in a rising
 * run, 1 in a falling one, 0 otherwise.
 */
static void nine_turn(Request *rq, int *ud, int *num) {
    const double *c = rq->s.close;
    int up = 0, down = 0;
    for (int i = 0; i < rq->s.n; i++) {
        if (i >= 4 && c[i] > c[i - 4]) up = up % 9 + 1, down = 0;
        else if (i >= 4 && c[i] < c[i - 4]) down = down % 9 + 1, up = 0;
        else up = down = 0;
        ud[i] = up ? 2 : down ? 1 : 0;
        num[i] = up ? up : down;
    }
}

/*
 * A nine-turn point. xjz's callers read Color "1" as a falling run and Positon "1" as drawn above;
 * the band and minute callers read Color "2" as falling and Position "2" as above.
 */
static void nine_point(Buf *b, int ud, int num, const char *time, int xjz_style) {
    const char *rising = xjz_style ? "1" : "2", *falling = xjz_style ? "2" : "1";
    bputs(b, "{");
    field_int(b, "UD", ud);
    field_int(b, "Number", num);
    field_str(b, "Position", ud == 2 ? rising : falling);
    field_str(b, "Positon", ud == 2 ? rising : falling);
    field_str(b, "Color", ud == 1 ? (xjz_style ? "1" : "2") : (xjz_style ? "2" : "1"));
    field_str(b, "Timestamp", time);
    field_int(b, "PointStatus", num > 0);
    bputs(b, "}");
}

/* ---------------------------------------------------------------- standard indicators */

/* MA: three moving averages of the close, P1, P2 and P3 rows, as {"P1":[…],"P2":[…],"P3":[…]}. */
static int ind_ma(Request *rq, Buf *b) {
    int p[3];
    TRY(param(rq, "P1", 5, &p[0]));
    TRY(param(rq, "P2", 10, &p[1]));
    TRY(param(rq, "P3", 20, &p[2]));
    NEED(max3(p[0], p[1], p[2]));
    double *v = vec(rq);
    bputs(b, "{");
    for (int k = 0; k < 3; k++) {
        char key[4] = {'P', (char) ('1' + k), 0};
        ma(rq->s.close, rq->s.n, p[k], v);
        bkey(b, key);
        bputs(b, "[");
        for (int i = 0; i < rq->s.n; i++) {
            if (i) bputs(b, ",");
            bnum(b, v[i], rq->digits);
        }
        bputs(b, "]");
    }
    bputs(b, "}");
    return SUCCESS_CODE;
}

/* MACD (S, P, M): Fast = DIF, Slow = DEA, Signal = the bar 2 * (DIF - DEA). */
static int ind_macd(Request *rq, Buf *b) {
    int s, p, m;
    TRY(param(rq, "S", 12, &s));
    TRY(param(rq, "P", 26, &p));
    TRY(param(rq, "M", 9, &m));
    NEED(max3(s, p, m));
    double *dif = vec(rq), *dea = vec(rq), *bar = vec(rq);
    macd_lines(rq, s, p, m, dif, dea, bar);
    bputs(b, "[");
    for (int i = 0; i < rq->s.n; i++) {
        begin_item(b);
        field_num(b, "Fast", dif[i], rq->digits);
        field_num(b, "Slow", dea[i], rq->digits);
        field_num(b, "Signal", bar[i], rq->digits);
        field_str(b, "Timestamp", rq->s.time[i]);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/* KDJ (N, P1, P2): RSV = (C - LLV(L,N)) / (HHV(H,N) - LLV(L,N)) * 100, K = SMA(RSV,P1,1),
 * D = SMA(K,P2,1), both from 50, J = 3K - 2D. */
static int ind_kdj(Request *rq, Buf *b) {
    int n, p1, p2;
    TRY(param(rq, "N", 9, &n));
    TRY(param(rq, "P1", 3, &p1));
    TRY(param(rq, "P2", 3, &p2));
    NEED(n);
    double *k = vec(rq), *d = vec(rq);
    stochastic(rq, n, p1, p2, k, d);
    bputs(b, "[");
    for (int i = 0; i < rq->s.n; i++) {
        begin_item(b);
        field_num(b, "K", k[i], rq->digits);
        field_num(b, "D", d[i], rq->digits);
        field_num(b, "J", 3 * k[i] - 2 * d[i], rq->digits);
        field_str(b, "Timestamp", rq->s.time[i]);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/* RSI (N1, N2, N3): SMA(MAX(C-LC,0),N,1) / SMA(ABS(C-LC),N,1) * 100, 50 while nothing moved. */
static int ind_rsi(Request *rq, Buf *b) {
    int p[3];
    TRY(param(rq, "N1", 6, &p[0]));
    TRY(param(rq, "N2", 12, &p[1]));
    TRY(param(rq, "N3", 24, &p[2]));
    NEED(max3(p[0], p[1], p[2]) + 1);
    int n = rq->s.n;
    const double *c = rq->s.close;
    double *up = vec(rq), *move = vec(rq), *su = vec(rq), *sm = vec(rq), *rsi[3];
    for (int i = 0; i < n; i++) {
        double diff = i ? c[i] - c[i - 1] : 0;
        up[i] = diff > 0 ? diff : 0;
        move[i] = fabs(diff);
    }
    for (int k = 0; k < 3; k++) {
        rsi[k] = vec(rq);
        sma(up, n, p[k], 1, 0, su);
        sma(move, n, p[k], 1, 0, sm);
        for (int i = 0; i < n; i++) rsi[k][i] = ratio(su[i], sm[i], 0.5) * 100;
    }
    bputs(b, "[");
    for (int i = 0; i < n; i++) {
        begin_item(b);
        field_num(b, "Rsi1", rsi[0][i], rq->digits);
        field_num(b, "Rsi2", rsi[1][i], rq->digits);
        field_num(b, "Rsi3", rsi[2][i], rq->digits);
        field_str(b, "Timestamp", rq->s.time[i]);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/* BIAS (P1, P2, P3): (C - MA(C,P)) / MA(C,P) * 100. */
static int ind_bias(Request *rq, Buf *b) {
    int p[3];
    TRY(param(rq, "P1", 6, &p[0]));
    TRY(param(rq, "P2", 12, &p[1]));
    TRY(param(rq, "P3", 24, &p[2]));
    NEED(max3(p[0], p[1], p[2]));
    int n = rq->s.n;
    double *avg[3];
    for (int k = 0; k < 3; k++) ma(rq->s.close, n, p[k], avg[k] = vec(rq));
    bputs(b, "[");
    for (int i = 0; i < n; i++) {
        begin_item(b);
        for (int k = 0; k < 3; k++) {
            char key[6] = {'B', 'i', 'a', 's', (char) ('1' + k), 0};
            field_num(b, key, ratio(rq->s.close[i] - avg[k][i], avg[k][i], 0) * 100, rq->digits);
        }
        field_str(b, "Timestamp", rq->s.time[i]);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/* BOLL (M, N): Middle = MA(C,M), Upper/Lower = Middle ± N * the population deviation over M rows. */
static int ind_boll(Request *rq, Buf *b) {
    int m, k;
    TRY(param(rq, "M", 26, &m));
    TRY(param(rq, "N", 2, &k));
    NEED(m);
    int n = rq->s.n;
    const double *c = rq->s.close;
    double *mid = vec(rq);
    ma(c, n, m, mid);
    bputs(b, "[");
    for (int i = 0; i < n; i++) {
        double sq = 0;
        int from = i - m + 1 > 0 ? i - m + 1 : 0;
        for (int j = from; j <= i; j++) sq += (c[j] - mid[i]) * (c[j] - mid[i]);
        double dev = sqrt(sq / (i - from + 1));
        begin_item(b);
        field_num(b, "Upper", mid[i] + k * dev, rq->digits);
        field_num(b, "Middle", mid[i], rq->digits);
        field_num(b, "Lower", mid[i] - k * dev, rq->digits);
        field_str(b, "Timestamp", rq->s.time[i]);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/* CCI (M): TP = (H+L+C)/3, CCI = (TP - MA(TP,M)) / (0.015 * mean deviation of TP over M rows). */
static int ind_cci(Request *rq, Buf *b) {
    int m;
    TRY(param(rq, "M", 14, &m));
    NEED(m);
    Series *s = &rq->s;
    double *tp = vec(rq), *avg = vec(rq);
    for (int i = 0; i < s->n; i++) tp[i] = (s->high[i] + s->low[i] + s->close[i]) / 3;
    ma(tp, s->n, m, avg);
    bputs(b, "[");
    for (int i = 0; i < s->n; i++) {
        double dev = 0;
        int from = i - m + 1 > 0 ? i - m + 1 : 0;
        for (int j = from; j <= i; j++) dev += fabs(tp[j] - avg[i]);
        dev /= i - from + 1;
        begin_item(b);
        field_num(b, "Cci", ratio(tp[i] - avg[i], 0.015 * dev, 0), rq->digits);
        field_str(b, "Timestamp", s->time[i]);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/* ROC (N, M): ROC = (C - REF(C,N)) / REF(C,N) * 100, RocMa = MA(ROC,M). */
static int ind_roc(Request *rq, Buf *b) {
    int nn, m;
    TRY(param(rq, "N", 12, &nn));
    TRY(param(rq, "M", 6, &m));
    NEED(nn + 1 > m ? nn + 1 : m);
    int n = rq->s.n;
    const double *c = rq->s.close;
    double *roc = vec(rq), *rocma = vec(rq);
    for (int i = 0; i < n; i++) {
        double ref = c[i >= nn ? i - nn : 0];
        roc[i] = ratio(c[i] - ref, ref, 0) * 100;
    }
    ma(roc, n, m, rocma);
    bputs(b, "[");
    for (int i = 0; i < n; i++) {
        begin_item(b);
        field_num(b, "Roc", roc[i], rq->digits);
        field_num(b, "RocMa", rocma[i], rq->digits);
        field_str(b, "Timestamp", rq->s.time[i]);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/* ---------------------------------------------------------------- the maker's own indicators */

/*
 * band: band-trading lines over the last 25 rows (Tdk.N) drawn on the candles: B1 = EMA(C,25),
 * B2 = the level 90% (Tdk.Y) up the range LLV(L,25)..HHV(H,25), B3 = the level 90% down from it.
 */
static int ind_band(Request *rq, Buf *b) {
    const int span = 25, level = 90;
    NEED(span);
    Series *s = &rq->s;
    double *mid = vec(rq), *h = vec(rq), *l = vec(rq);
    ema(s->close, s->n, span, mid);
    hhv(s->high, s->n, span, h);
    llv(s->low, s->n, span, l);
    bputs(b, "[");
    for (int i = 0; i < s->n; i++) {
        begin_item(b);
        field_str(b, "Timestamp", s->time[i]);
        bkey(b, "B1"), bnum(b, mid[i], rq->digits);
        bkey(b, "B2"), bnum(b, l[i] + (h[i] - l[i]) * level / 100, rq->digits);
        bkey(b, "B3"), bnum(b, h[i] - (h[i] - l[i]) * level / 100, rq->digits);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/* A rail's colour: red while it rises or holds, green while it falls. */
static const char *rail_color(const double *rail, int i) {
    return i > 0 && rail[i] < rail[i - 1] ? "green" : "red";
}

/*
 * The rails shared by xbl and slzy: PY "突破" (red) on the row whose close goes above the upper rail
 * SG, BL "跌破" (green) on the row whose close goes below the lower rail XG.
 */
static void rail_fields(Request *rq, Buf *b, const double *sg, const double *xg, int i) {
    const double *c = rq->s.close;
    int up = i > 0 && c[i] > sg[i] && c[i - 1] <= sg[i - 1];
    int down = i > 0 && c[i] < xg[i] && c[i - 1] >= xg[i - 1];
    field_num(b, "SG", sg[i], rq->digits);
    field_str(b, "SGColor", rail_color(sg, i));
    field_num(b, "XG", xg[i], rq->digits);
    field_str(b, "XGColor", rail_color(xg, i));
    field_str(b, "PY", up ? "突破" : "");
    field_str(b, "PYColor", up ? "red" : "");
    field_str(b, "BL", down ? "跌破" : "");
    field_str(b, "BLColor", down ? "green" : "");
}

/* xbl: a smoothed channel, SG = EMA(H,10) and XG = EMA(L,10), with the break marks above. */
static int ind_xbl(Request *rq, Buf *b) {
    const int span = 10;
    NEED(span);
    Series *s = &rq->s;
    double *sg = vec(rq), *xg = vec(rq);
    ema(s->high, s->n, span, sg);
    ema(s->low, s->n, span, xg);
    bputs(b, "[");
    for (int i = 0; i < s->n; i++) {
        begin_item(b);
        field_str(b, "Timestamp", s->time[i]);
        rail_fields(rq, b, sg, xg, i);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/*
 * slzy: resistance SG = the highest high and support XG = the lowest low of the 10 rows before,
 * with the break marks above, a face (BiaoQing "1" on a break up, "2" on a break down, else "0")
 * and the nine-turn count (NoColor "0" falling, "1" rising; NoPositon "1" rising).
 */
static int ind_slzy(Request *rq, Buf *b) {
    const int span = 10;
    NEED(span);
    Series *s = &rq->s;
    double *h = vec(rq), *l = vec(rq), *sg = vec(rq), *xg = vec(rq);
    int *ud = ivec(rq), *num = ivec(rq);
    hhv(s->high, s->n, span, h);
    llv(s->low, s->n, span, l);
    for (int i = 0; i < s->n; i++) {
        sg[i] = i ? h[i - 1] : s->high[0];
        xg[i] = i ? l[i - 1] : s->low[0];
    }
    nine_turn(rq, ud, num);
    bputs(b, "[");
    for (int i = 0; i < s->n; i++) {
        int up = i > 0 && s->close[i] > sg[i] && s->close[i - 1] <= sg[i - 1];
        int down = i > 0 && s->close[i] < xg[i] && s->close[i - 1] >= xg[i - 1];
        begin_item(b);
        field_str(b, "Timestamp", s->time[i]);
        bkey(b, "Number"), bprintf(b, "\"%d\"", num[i]);
        field_str(b, "NoColor", ud[i] == 1 ? "0" : "1");
        field_str(b, "NoPositon", ud[i] == 2 ? "1" : "0");
        field_str(b, "BiaoQing", up ? "1" : down ? "2" : "0");
        rail_fields(rq, b, sg, xg, i);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/* slcd: three trend flags, "y" or "n": YiHao C > MA5, ErHao MA5 > MA10, SanHao MA10 > MA20. */
static int ind_slcd(Request *rq, Buf *b) {
    NEED(20);
    Series *s = &rq->s;
    double *m5 = vec(rq), *m10 = vec(rq), *m20 = vec(rq);
    ma(s->close, s->n, 5, m5);
    ma(s->close, s->n, 10, m10);
    ma(s->close, s->n, 20, m20);
    bputs(b, "[");
    for (int i = 0; i < s->n; i++) {
        begin_item(b);
        field_str(b, "Timestamp", s->time[i]);
        field_str(b, "YiHao", s->close[i] > m5[i] ? "y" : "n");
        field_str(b, "ErHao", m5[i] > m10[i] ? "y" : "n");
        field_str(b, "SanHao", m10[i] > m20[i] ? "y" : "n");
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/*
 * sldd: K = the stochastic K (9 rows, SMA 3), W = SMA(K,3,1), F = K - W; RedValue is F where it
 * is above 0 and GreenValue where it is below (else 0), drawn as sticks.
 */
static int ind_sldd(Request *rq, Buf *b) {
    NEED(9);
    double *k = vec(rq), *w = vec(rq);
    stochastic(rq, 9, 3, 3, k, w);
    bputs(b, "[");
    for (int i = 0; i < rq->s.n; i++) {
        double f = k[i] - w[i];
        begin_item(b);
        field_num(b, "F", f, rq->digits);
        field_num(b, "K", k[i], rq->digits);
        field_num(b, "W", w[i], rq->digits);
        field_num(b, "GreenValue", f < 0 ? f : 0, rq->digits);
        field_num(b, "RedValue", f > 0 ? f : 0, rq->digits);
        field_str(b, "Timestamp", rq->s.time[i]);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/* xjz: the nine-turn points of every row (PointStatus 1 where a run counts). */
static int ind_xjz(Request *rq, Buf *b) {
    NEED(5);
    int *ud = ivec(rq), *num = ivec(rq);
    nine_turn(rq, ud, num);
    bputs(b, "[");
    for (int i = 0; i < rq->s.n; i++) {
        if (i) bputs(b, ",");
        nine_point(b, ud[i], num[i], rq->s.time[i], 1);
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/*
 * The day's limit lines: Rl = the highest high, Sl = the lowest low of the series; Rl_pt and Sl_pt
 * are "1" on the row that first reached them.
 */
static void tlt_item(Request *rq, Buf *b, int i) {
    Series *s = &rq->s;
    int hi = 0, lo = 0;
    for (int j = 1; j < s->n; j++) {
        if (s->high[j] > s->high[hi]) hi = j;
        if (s->low[j] < s->low[lo]) lo = j;
    }
    bputs(b, "{");
    field_num(b, "Rl", s->high[hi], rq->digits);
    field_num(b, "Sl", s->low[lo], rq->digits);
    field_str(b, "Sl_pt", i == lo ? "1" : "0");
    field_str(b, "Rl_pt", i == hi ? "1" : "0");
    field_str(b, "Time", s->time[i]);
    bputs(b, "}");
}

/* tlt: the minute chart's limit lines and the rows that reached them (see tlt_item); any length. */
static int ind_tlt(Request *rq, Buf *b) {
    bputs(b, "[");
    for (int i = 0; i < rq->s.n; i++) {
        if (i) bputs(b, ",");
        tlt_item(rq, b, i);
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/*
 * fsztjz: per minute row the limit lines (Fszt, as tlt), the nine-turn point (Jz) and the
 * long-short line Dkx = the 20-row weighted average (weights 20..1) of (3C + L + O + H) / 6.
 * Any length will do, as the minute chart starts with few rows.
 */
static int ind_fsztjz(Request *rq, Buf *b) {
    Series *s = &rq->s;
    double *mid = vec(rq);
    int *ud = ivec(rq), *num = ivec(rq);
    for (int i = 0; i < s->n; i++) mid[i] = (3 * s->close[i] + s->low[i] + s->open[i] + s->high[i]) / 6;
    nine_turn(rq, ud, num);
    bputs(b, "[");
    for (int i = 0; i < s->n; i++) {
        double sum = 0, weights = 0;
        for (int k = 0; k < 20 && i - k >= 0; k++) sum += (20 - k) * mid[i - k], weights += 20 - k;
        begin_item(b);
        bkey(b, "Fszt"), tlt_item(rq, b, i);
        bkey(b, "Jz"), nine_point(b, ud[i], num[i], s->time[i], 0);
        field_num(b, "Dkx", sum / weights, rq->digits);
        field_str(b, "Timestamp", s->time[i]);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/* The state of a trend line: rising with the close above it, falling with the close below it, or
 * neither (sideways). */
enum { SIDEWAYS, RISING, FALLING };

static int line_state(const double *line, const double *c, int i) {
    if (i > 0 && line[i] > line[i - 1] && c[i] > line[i]) return RISING;
    if (i > 0 && line[i] < line[i - 1] && c[i] < line[i]) return FALLING;
    return SIDEWAYS;
}

static void bd_line(Request *rq, Buf *b, const char *prefix, const double *line, int i) {
    static const char *names[3] = {"zd", "ss", "xd"}, *colors[3] = {"yellow", "red", "green"};
    int state = line_state(line, rq->s.close, i);
    char key[16];
    for (int k = 0; k < 3; k++) {
        snprintf(key, sizeof key, "%s%sValue", prefix, names[k]);
        if (k == state) field_num(b, key, line[i], rq->digits);
        else field_str(b, key, "-");
        snprintf(key, sizeof key, "%s%sColor", prefix, names[k]);
        field_str(b, key, colors[k]);
    }
}

/*
 * dpbd / ggbd: band lines for an index / a stock: a short line Dq = EMA(C,short), a long line
 * Cq = EMA(C,long) and a middle line ZX = EMA(C,mid) (index 10/20/60, stock 5/13/34). Each of Dq
 * and Cq is given under its state: ss rising (red), xd falling (green), zd sideways (yellow), the
 * other two "-". CDTD: "B" where Dq crosses above Cq, "S" where it crosses below. CW: the share
 * (0–100%) of these four that hold: close above Dq, Dq rising, close above Cq, Cq rising. JZ: the
 * nine-turn point.
 */
static int band_lines(Request *rq, Buf *b, int shortSpan, int midSpan, int longSpan) {
    NEED(longSpan);
    Series *s = &rq->s;
    const double *c = s->close;
    double *dq = vec(rq), *cq = vec(rq), *zx = vec(rq);
    int *ud = ivec(rq), *num = ivec(rq);
    ema(c, s->n, shortSpan, dq);
    ema(c, s->n, longSpan, cq);
    ema(c, s->n, midSpan, zx);
    nine_turn(rq, ud, num);
    bputs(b, "[");
    for (int i = 0; i < s->n; i++) {
        int buy = i > 0 && dq[i] > cq[i] && dq[i - 1] <= cq[i - 1];
        int sell = i > 0 && dq[i] < cq[i] && dq[i - 1] >= cq[i - 1];
        int score = (c[i] > dq[i]) + (i > 0 && dq[i] > dq[i - 1]) + (c[i] > cq[i]) + (i > 0 && cq[i] > cq[i - 1]);
        begin_item(b);
        bkey(b, "JZ"), nine_point(b, ud[i], num[i], s->time[i], 0);
        bkey(b, "BD"), bputs(b, "{");
        bd_line(rq, b, "Dq", dq, i);
        bd_line(rq, b, "Cq", cq, i);
        field_num(b, "ZX", zx[i], rq->digits);
        bputs(b, "}");
        bkey(b, "CDTD"), bputs(b, "{");
        field_str(b, "BIconColor", "red");
        field_str(b, "BIconValue", buy ? "B" : "");
        field_str(b, "SIconColor", "green");
        field_str(b, "SIconValue", sell ? "S" : "");
        bputs(b, "}");
        bkey(b, "CW"), bputs(b, "{");
        bkey(b, "Value"), bprintf(b, "\"%d%%\"", score * 25);
        bputs(b, "}");
        field_str(b, "Timestamp", s->time[i]);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

static int ind_dpbd(Request *rq, Buf *b) { return band_lines(rq, b, 10, 20, 60); }

static int ind_ggbd(Request *rq, Buf *b) { return band_lines(rq, b, 5, 13, 34); }

/*
 * yylm: volume flags, 1 or 0: YH a rise on volume above its 5-row average, EH a rise on volume at
 * or below it, SH a fall on volume above it. Only ratios are used, so unscaled prices do.
 */
static int ind_yylm(Request *rq, Buf *b) {
    NEED(5);
    Series *s = &rq->s;
    double *mv = vec(rq);
    ma(s->vol, s->n, 5, mv);
    bputs(b, "[");
    for (int i = 0; i < s->n; i++) {
        int rise = i > 0 && s->close[i] > s->close[i - 1];
        int fall = i > 0 && s->close[i] < s->close[i - 1];
        int heavy = s->vol[i] > mv[i];
        begin_item(b);
        field_int(b, "YH", rise && heavy);
        field_int(b, "EH", rise && !heavy);
        field_int(b, "SH", fall && heavy);
        field_str(b, "Date", s->time[i]);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/*
 * zsj: smoothed candles (Heikin-Ashi: Close = (O+H+L+C)/4, Open = the mean of the previous smoothed
 * open and close, High/Low take them in) with an upper bound SJ = MA(smoothed high,10) (red) and a
 * lower bound XJ = MA(smoothed low,10) (green). QZQS: "转多" where the smoothed candles turn up,
 * "转空" where they turn down, else "".
 */
static int ind_zsj(Request *rq, Buf *b) {
    NEED(10);
    Series *s = &rq->s;
    double *o = vec(rq), *h = vec(rq), *l = vec(rq), *c = vec(rq), *sj = vec(rq), *xj = vec(rq);
    for (int i = 0; i < s->n; i++) {
        c[i] = (s->open[i] + s->high[i] + s->low[i] + s->close[i]) / 4;
        o[i] = i ? (o[i - 1] + c[i - 1]) / 2 : (s->open[0] + s->close[0]) / 2;
        h[i] = fmax(s->high[i], fmax(o[i], c[i]));
        l[i] = fmin(s->low[i], fmin(o[i], c[i]));
    }
    ma(h, s->n, 10, sj);
    ma(l, s->n, 10, xj);
    bputs(b, "[");
    for (int i = 0; i < s->n; i++) {
        int up = c[i] >= o[i], wasUp = i > 0 && c[i - 1] >= o[i - 1];
        begin_item(b);
        field_str(b, "Timestamp", s->time[i]);
        field_num(b, "Open", o[i], rq->digits);
        field_num(b, "High", h[i], rq->digits);
        field_num(b, "Low", l[i], rq->digits);
        field_num(b, "Close", c[i], rq->digits);
        field_num(b, "SJ", sj[i], rq->digits);
        field_str(b, "SjColor", "red");
        field_num(b, "XJ", xj[i], rq->digits);
        field_str(b, "XjColor", "green");
        field_str(b, "QZQS", i == 0 || up == wasUp ? "" : up ? "转多" : "转空");
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/*
 * gdyp: the high/low position StickValue = where the close stands in the range of the last 20 rows
 * (0 at the low, 100 at the high), red while it rises, green while it falls; StickMess "高位"
 * (green) at 80 or more, "低位" (red) at 20 or less; TZ "1" where it climbs out of the low zone,
 * "2" where it drops out of the high zone, else "0"; PL = the close's deviation from MA(C,20) in %,
 * FT = the row's range as % of the previous close.
 */
static int ind_gdyp(Request *rq, Buf *b) {
    const int span = 20;
    NEED(span);
    Series *s = &rq->s;
    double *h = vec(rq), *l = vec(rq), *pos = vec(rq), *avg = vec(rq);
    hhv(s->high, s->n, span, h);
    llv(s->low, s->n, span, l);
    ma(s->close, s->n, span, avg);
    for (int i = 0; i < s->n; i++) pos[i] = ratio(s->close[i] - l[i], h[i] - l[i], 0.5) * 100;
    bputs(b, "[");
    for (int i = 0; i < s->n; i++) {
        double prev = i ? s->close[i - 1] : s->open[0];
        int high = pos[i] >= 80, low = pos[i] <= 20;
        begin_item(b);
        field_str(b, "Timestamp", s->time[i]);
        field_num(b, "PL", ratio(s->close[i] - avg[i], avg[i], 0) * 100, rq->digits);
        field_num(b, "FT", ratio(s->high[i] - s->low[i], prev, 0) * 100, rq->digits);
        field_str(b, "TZ", i > 0 && pos[i - 1] <= 20 && !low ? "1" : i > 0 && pos[i - 1] >= 80 && !high ? "2" : "0");
        field_num(b, "StickValue", pos[i], rq->digits);
        field_str(b, "StickColor", i > 0 && pos[i] < pos[i - 1] ? "green" : "red");
        field_str(b, "StickMess", high ? "高位" : low ? "低位" : "");
        field_str(b, "StickMessColor", high ? "green" : low ? "red" : "yellow");
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/*
 * sjzq (time cycle, MACD's S, P, M): Value = how many rows the current MACD bar phase has lasted,
 * positive and red while the bar is at or above 0, negative and green while below.
 */
static int ind_sjzq(Request *rq, Buf *b) {
    int s, p, m;
    TRY(param(rq, "S", 12, &s));
    TRY(param(rq, "P", 26, &p));
    TRY(param(rq, "M", 9, &m));
    NEED(max3(s, p, m));
    double *dif = vec(rq), *dea = vec(rq), *bar = vec(rq);
    macd_lines(rq, s, p, m, dif, dea, bar);
    int run = 0;
    bputs(b, "[");
    for (int i = 0; i < rq->s.n; i++) {
        int red = bar[i] >= 0;
        run = i > 0 && red == (bar[i - 1] >= 0) ? run + 1 : 1;
        begin_item(b);
        field_str(b, "Timestamp", rq->s.time[i]);
        field_str(b, "Color", red ? "red" : "green");
        bkey(b, "Value"), bprintf(b, "\"%d\"", red ? run : -run);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/*
 * kjzq (space cycle): the stock against its index, row by row. V1 / V2 = the stock's / the index's
 * change in % since the first row; Icon1 = 1 where the stock moves ahead of the index, Icon2 = 1
 * where it falls behind.
 */
static int ind_kjzq(Request *stock, Request *index, Buf *b) {
    const double *k = stock->s.close, *r = index->s.close;
    int n = stock->s.n;
    double *v1 = vec(stock), *v2 = vec(stock);
    for (int i = 0; i < n; i++) {
        v1[i] = ratio(k[i] - k[0], k[0], 0) * 100;
        v2[i] = ratio(r[i] - r[0], r[0], 0) * 100;
    }
    bputs(b, "[");
    for (int i = 0; i < n; i++) {
        begin_item(b);
        field_str(b, "Timestamp", stock->s.time[i]);
        field_num(b, "V1", v1[i], stock->digits);
        field_num(b, "V2", v2[i], stock->digits);
        field_int(b, "Icon1", i > 0 && v1[i] > v2[i] && v1[i - 1] <= v2[i - 1]);
        field_int(b, "Icon2", i > 0 && v1[i] < v2[i] && v1[i - 1] >= v2[i - 1]);
        bputs(b, "}");
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/*
 * dgV3 (top/bottom structure on MACD's S, P, M; only rows where something happens). A MACD bar
 * phase is a run of rows with the bar below 0 (green) or at/above it (red). In a green phase, a
 * close below the lowest close of the previous green phase while DIF stays above DIF there is
 * "钝化" (Positon 1); after it, DIF turning up gives "底部结构", DIF falling below that earlier DIF
 * gives "消失". Red phases mirror this with highs (Positon 2, "顶部结构").
 */
typedef struct {
    int valid;
    double close, dif;
} Extreme;

static int ind_dgv3(Request *rq, Buf *b) {
    int s, p, m;
    TRY(param(rq, "S", 12, &s));
    TRY(param(rq, "P", 26, &p));
    TRY(param(rq, "M", 9, &m));
    NEED(max3(s, p, m));
    double *dif = vec(rq), *dea = vec(rq), *bar = vec(rq);
    const double *c = rq->s.close;
    macd_lines(rq, s, p, m, dif, dea, bar);
    Extreme last[2] = {{0}}, cur[2] = {{0}}; /* [0] green phases' lows, [1] red phases' highs */
    int blunted = 0;
    bputs(b, "[");
    for (int i = 0; i < rq->s.n; i++) {
        int red = bar[i] >= 0, side = red ? 1 : 0, sign = red ? -1 : 1;
        if (i > 0 && red != (bar[i - 1] >= 0)) {
            last[!side] = cur[!side];
            cur[!side].valid = 0;
            blunted = 0;
        }
        /* sign turns the red side's "higher close, lower DIF" into the green side's comparisons */
        if (!cur[side].valid || sign * c[i] < sign * cur[side].close) {
            cur[side].valid = 1;
            cur[side].close = c[i];
            cur[side].dif = dif[i];
        }
        const char *value = NULL;
        Extreme *ref = &last[side];
        if (!ref->valid) continue;
        if (!blunted && sign * c[i] < sign * ref->close && sign * dif[i] > sign * ref->dif) {
            blunted = 1;
            value = "钝化";
        } else if (blunted && sign * dif[i] < sign * ref->dif) {
            blunted = 0, ref->valid = 0;
            value = "消失";
        } else if (blunted && sign * dif[i] > sign * dif[i - 1]) {
            blunted = 0, ref->valid = 0;
            value = red ? "顶部结构" : "底部结构";
        }
        if (value) {
            begin_item(b);
            field_str(b, "Date", rq->s.time[i]);
            field_str(b, "Positon", red ? "2" : "1");
            field_str(b, "Value", value);
            bputs(b, "}");
        }
    }
    bputs(b, "]");
    return SUCCESS_CODE;
}

/* ---------------------------------------------------------------- JNI entry points */

static locale_t c_locale;

/* Numbers are read and written with '.' whatever the process locale is. */
JNIEXPORT void JNICALL Java_tdk_Tdk__1init(JNIEnv *env, jclass cls) {
    if (!c_locale) c_locale = newlocale(LC_ALL_MASK, "C", (locale_t) 0);
}

static jstring respond(JNIEnv *env, int code, Buf *data) {
    Buf r = {0};
    bputs(&r, "{\"Data\":");
    bstr(&r, code == SUCCESS_CODE && data->b ? data->b : "");
    bprintf(&r, ",\"Code\":%d,\"Message\":", code);
    bstr(&r, message(code));
    bputs(&r, "}");
    jstring out = (*env)->NewStringUTF(env, r.b);
    free(r.b);
    free(data->b);
    return out;
}

static char *java_text(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    if (!utf) return NULL;
    char *copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
    return copy;
}

typedef int (*Indicator)(Request *, Buf *);

static jstring run(JNIEnv *env, jstring input, Indicator indicator) {
    locale_t old = uselocale(c_locale);
    Buf data = {0};
    Request rq;
    char *text = java_text(env, input);
    int code = text ? parse_request(&rq, text) : STR2JSON_ERR_CODE;
    if (code == SUCCESS_CODE) code = indicator(&rq, &data);
    if (text) req_free(&rq);
    free(text);
    uselocale(old);
    return respond(env, code, &data);
}

#define TDK_FUNCTION(name, indicator) \
    JNIEXPORT jstring JNICALL Java_tdk_Tdk_##name(JNIEnv *env, jclass cls, jstring r) { \
        return run(env, r, indicator); \
    }

TDK_FUNCTION(ma, ind_ma)
TDK_FUNCTION(macd, ind_macd)
TDK_FUNCTION(kdj, ind_kdj)
TDK_FUNCTION(rsi, ind_rsi)
TDK_FUNCTION(bias, ind_bias)
TDK_FUNCTION(boll, ind_boll)
TDK_FUNCTION(cci, ind_cci)
TDK_FUNCTION(roc, ind_roc)
TDK_FUNCTION(band, ind_band)
TDK_FUNCTION(xbl, ind_xbl)
TDK_FUNCTION(slzy, ind_slzy)
TDK_FUNCTION(slcd, ind_slcd)
TDK_FUNCTION(sldd, ind_sldd)
TDK_FUNCTION(xjz, ind_xjz)
TDK_FUNCTION(tlt, ind_tlt)
TDK_FUNCTION(fsztjz, ind_fsztjz)
TDK_FUNCTION(dpbd, ind_dpbd)
TDK_FUNCTION(ggbd, ind_ggbd)
TDK_FUNCTION(yylm, ind_yylm)
TDK_FUNCTION(zsj, ind_zsj)
TDK_FUNCTION(gdyp, ind_gdyp)
TDK_FUNCTION(sjzq, ind_sjzq)
TDK_FUNCTION(dgV3, ind_dgv3)

/* kjzq(k, r): k the stock's request, r the index's; both series must be of one length (5009). */
JNIEXPORT jstring JNICALL Java_tdk_Tdk_kjzq(JNIEnv *env, jclass cls, jstring k, jstring r) {
    locale_t old = uselocale(c_locale);
    Buf data = {0};
    Request stock, index;
    char *ktext = java_text(env, k), *rtext = java_text(env, r);
    int code = ktext && rtext ? parse_request(&stock, ktext) : STR2JSON_ERR_CODE;
    int rcode = ktext && rtext ? parse_request(&index, rtext) : STR2JSON_ERR_CODE;
    if (code == SUCCESS_CODE) code = rcode;
    if (code == SUCCESS_CODE && stock.s.n != index.s.n) code = INDEX_NOT_EQ_STOCK_CODE;
    if (code == SUCCESS_CODE) code = ind_kjzq(&stock, &index, &data);
    if (ktext && rtext) req_free(&stock), req_free(&index);
    free(ktext);
    free(rtext);
    uselocale(old);
    return respond(env, code, &data);
}
