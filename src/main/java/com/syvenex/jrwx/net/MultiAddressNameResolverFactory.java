package com.syvenex.jrwx.net;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import io.grpc.Attributes;
import io.grpc.EquivalentAddressGroup;
import io.grpc.NameResolver;

/**
 * Resolves any target of the quote channel to the fixed list of servers it was made with, one
 * address group per server, so that the channel's load balancer (round_robin) spreads the calls
 * over all of them.
 */
public class MultiAddressNameResolverFactory extends NameResolver.Factory {

    private final List<EquivalentAddressGroup> addresses = new ArrayList<>();

    public MultiAddressNameResolverFactory(List<InetSocketAddress> servers) {
        for (InetSocketAddress server : servers) {
            addresses.add(new EquivalentAddressGroup(server));
        }
    }

    @Override
    public NameResolver newNameResolver(URI targetUri, NameResolver.Args args) {
        return new NameResolver() {
            @Override
            public String getServiceAuthority() {
                return addresses.isEmpty() ? "servers" : authority(addresses.get(0));
            }

            @Override
            public void start(Listener2 listener) {
                listener.onResult(ResolutionResult.newBuilder()
                        .setAddresses(addresses)
                        .setAttributes(Attributes.EMPTY)
                        .build());
            }

            @Override
            public void shutdown() {
            }
        };
    }

    private static String authority(EquivalentAddressGroup group) {
        InetSocketAddress address = (InetSocketAddress) group.getAddresses().get(0);
        return address.getHostString() + ":" + address.getPort();
    }

    @Override
    public String getDefaultScheme() {
        return "servers";
    }
}
