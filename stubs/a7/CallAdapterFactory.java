// Part of the stand-in for Retrofit's obfuscated call types (a7.*): a retrofit2.CallAdapter.Factory that lets a
// Retrofit interface declare a7.b_2<T> as its return type.
package a7;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Adapts Retrofit's Call&lt;T&gt; to {@link b_2}&lt;T&gt;.
 */
public final class CallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, final Retrofit retrofit) {
        if (getRawType(returnType) != b_2.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("b_2 must be declared as b_2<T>");
        }
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, b_2<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public b_2<Object> adapt(Call<Object> call) {
                // Replies go through the client's callback executor (the main thread), as Retrofit's own calls do.
                return new b_2<Object>(call, retrofit.callbackExecutor());
            }
        };
    }
}
