// Stand-in for an outside analytics service's SDK (config builder), under the names App calls.
// It only keeps the values; there is no service behind it.
package com.baidu.a.a.b;

import com.baidu.lib.core.util.TaskExecutor;

public class e {
    public String userId;
    public String version;
    public String packageName;
    public TaskExecutor executor;
    public boolean debug;
    public String b;
    public String channel;
    public String product;
    public String g;

    public e a(String userId) {
        this.userId = userId;
        return this;
    }

    public e f(String version) {
        this.version = version;
        return this;
    }

    public e e(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public e a(TaskExecutor executor) {
        this.executor = executor;
        return this;
    }

    public e a(boolean debug) {
        this.debug = debug;
        return this;
    }

    public e b(String value) {
        this.b = value;
        return this;
    }

    public e c(String channel) {
        this.channel = channel;
        return this;
    }

    public e d(String product) {
        this.product = product;
        return this;
    }

    public e g(String value) {
        this.g = value;
        return this;
    }

    public e a() {
        return this;
    }
}
