package com.ys.vending.common;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class QrCodeDtoProto {
    private QrCodeDtoProto() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface QrCodeDtoOrBuilder extends MessageLiteOrBuilder {

        String getMid();

        ByteString getMidBytes();

        long getTimestamp();

        long getSystemPaymentMethodId();

        List<ProductDto> getProductsList();

        ProductDto getProducts(int index);

        int getProductsCount();
    }

    public static final class QrCodeDto extends
            GeneratedMessageLite<QrCodeDto, QrCodeDto.Builder> implements
            QrCodeDtoOrBuilder {
        private QrCodeDto() {
            mid_ = "";
            products_ = emptyProtobufList();
        }

        public static final int MID_FIELD_NUMBER = 1;
        private String mid_;

        @Override
        public String getMid() {
            return mid_;
        }

        public ByteString getMidBytes() {
            return ByteString.copyFromUtf8(mid_);
        }

        private void setMid(String value) {
            value.getClass();

            mid_ = value;
        }

        private void clearMid() {

            mid_ = getDefaultInstance().getMid();
        }

        private void setMidBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            mid_ = value.toStringUtf8();

        }

        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        private long timestamp_;

        @Override
        public long getTimestamp() {
            return timestamp_;
        }

        private void setTimestamp(long value) {

            timestamp_ = value;
        }

        private void clearTimestamp() {

            timestamp_ = 0L;
        }

        public static final int SYSTEM_PAYMENT_METHOD_ID_FIELD_NUMBER = 3;
        private long systemPaymentMethodId_;

        @Override
        public long getSystemPaymentMethodId() {
            return systemPaymentMethodId_;
        }

        private void setSystemPaymentMethodId(long value) {

            systemPaymentMethodId_ = value;
        }

        private void clearSystemPaymentMethodId() {

            systemPaymentMethodId_ = 0L;
        }

        public static final int PRODUCTS_FIELD_NUMBER = 4;
        private Internal.ProtobufList<ProductDto> products_;

        @Override
        public List<ProductDto> getProductsList() {
            return products_;
        }

        public List<? extends ProductDtoOrBuilder> getProductsOrBuilderList() {
            return products_;
        }

        @Override
        public int getProductsCount() {
            return products_.size();
        }

        @Override
        public ProductDto getProducts(int index) {
            return products_.get(index);
        }

        public ProductDtoOrBuilder getProductsOrBuilder(
                int index) {
            return products_.get(index);
        }

        private void ensureProductsIsMutable() {
            Internal.ProtobufList<ProductDto> tmp = products_;
            if (!tmp.isModifiable()) {
                products_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setProducts(
                int index, ProductDto value) {
            value.getClass();
            ensureProductsIsMutable();
            products_.set(index, value);
        }

        private void addProducts(ProductDto value) {
            value.getClass();
            ensureProductsIsMutable();
            products_.add(value);
        }

        private void addProducts(
                int index, ProductDto value) {
            value.getClass();
            ensureProductsIsMutable();
            products_.add(index, value);
        }

        private void addAllProducts(
                Iterable<? extends ProductDto> values) {
            ensureProductsIsMutable();
            AbstractMessageLite.addAll(
                    values, products_);
        }

        private void clearProducts() {
            products_ = emptyProtobufList();
        }

        private void removeProducts(int index) {
            ensureProductsIsMutable();
            products_.remove(index);
        }

        public static QrCodeDto parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static QrCodeDto parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static QrCodeDto parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static QrCodeDto parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static QrCodeDto parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static QrCodeDto parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static QrCodeDto parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static QrCodeDto parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static QrCodeDto parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static QrCodeDto parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static QrCodeDto parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static QrCodeDto parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(QrCodeDto prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        QrCodeDto, Builder> implements
                QrCodeDtoOrBuilder {
            // Construct using com.ys.vending.common.QrCodeDtoProto.QrCodeDto.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getMid() {
                return instance.getMid();
            }

            @Override
            public ByteString getMidBytes() {
                return instance.getMidBytes();
            }

            public Builder setMid(
                    String value) {
                copyOnWrite();
                instance.setMid(value);
                return this;
            }

            public Builder clearMid() {
                copyOnWrite();
                instance.clearMid();
                return this;
            }

            public Builder setMidBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMidBytes(value);
                return this;
            }

            @Override
            public long getTimestamp() {
                return instance.getTimestamp();
            }

            public Builder setTimestamp(long value) {
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }

            public Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }

            @Override
            public long getSystemPaymentMethodId() {
                return instance.getSystemPaymentMethodId();
            }

            public Builder setSystemPaymentMethodId(long value) {
                copyOnWrite();
                instance.setSystemPaymentMethodId(value);
                return this;
            }

            public Builder clearSystemPaymentMethodId() {
                copyOnWrite();
                instance.clearSystemPaymentMethodId();
                return this;
            }

            @Override
            public List<ProductDto> getProductsList() {
                return Collections.unmodifiableList(
                        instance.getProductsList());
            }

            @Override
            public int getProductsCount() {
                return instance.getProductsCount();
            }

            @Override
            public ProductDto getProducts(int index) {
                return instance.getProducts(index);
            }

            public Builder setProducts(
                    int index, ProductDto value) {
                copyOnWrite();
                instance.setProducts(index, value);
                return this;
            }

            public Builder setProducts(
                    int index, ProductDto.Builder builderForValue) {
                copyOnWrite();
                instance.setProducts(index,
                        builderForValue.build());
                return this;
            }

            public Builder addProducts(ProductDto value) {
                copyOnWrite();
                instance.addProducts(value);
                return this;
            }

            public Builder addProducts(
                    int index, ProductDto value) {
                copyOnWrite();
                instance.addProducts(index, value);
                return this;
            }

            public Builder addProducts(
                    ProductDto.Builder builderForValue) {
                copyOnWrite();
                instance.addProducts(builderForValue.build());
                return this;
            }

            public Builder addProducts(
                    int index, ProductDto.Builder builderForValue) {
                copyOnWrite();
                instance.addProducts(index,
                        builderForValue.build());
                return this;
            }

            public Builder addAllProducts(
                    Iterable<? extends ProductDto> values) {
                copyOnWrite();
                instance.addAllProducts(values);
                return this;
            }

            public Builder clearProducts() {
                copyOnWrite();
                instance.clearProducts();
                return this;
            }

            public Builder removeProducts(int index) {
                copyOnWrite();
                instance.removeProducts(index);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new QrCodeDto();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "mid_",
                            "timestamp_",
                            "systemPaymentMethodId_",
                            "products_",
                            ProductDto.class,
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000" +
                                    "\u0001\u0208\u0002\u0002\u0003\u0002\u0004\u001b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<QrCodeDto> parser = PARSER;
                    if (parser == null) {
                        synchronized (QrCodeDto.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<QrCodeDto>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final QrCodeDto DEFAULT_INSTANCE;
        static {
            QrCodeDto defaultInstance = new QrCodeDto();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    QrCodeDto.class, defaultInstance);
        }

        public static QrCodeDto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<QrCodeDto> PARSER;

        public static com.google.protobuf.Parser<QrCodeDto> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface ProductDtoOrBuilder extends MessageLiteOrBuilder {

        int getCounterNo();

        int getSlotNo();

        int getCount();
    }

    public static final class ProductDto extends
            GeneratedMessageLite<ProductDto, ProductDto.Builder> implements
            ProductDtoOrBuilder {
        private ProductDto() {
        }

        public static final int COUNTER_NO_FIELD_NUMBER = 1;
        private int counterNo_;

        @Override
        public int getCounterNo() {
            return counterNo_;
        }

        private void setCounterNo(int value) {

            counterNo_ = value;
        }

        private void clearCounterNo() {

            counterNo_ = 0;
        }

        public static final int SLOT_NO_FIELD_NUMBER = 2;
        private int slotNo_;

        @Override
        public int getSlotNo() {
            return slotNo_;
        }

        private void setSlotNo(int value) {

            slotNo_ = value;
        }

        private void clearSlotNo() {

            slotNo_ = 0;
        }

        public static final int COUNT_FIELD_NUMBER = 3;
        private int count_;

        @Override
        public int getCount() {
            return count_;
        }

        private void setCount(int value) {

            count_ = value;
        }

        private void clearCount() {

            count_ = 0;
        }

        public static ProductDto parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ProductDto parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProductDto parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ProductDto parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProductDto parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ProductDto parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProductDto parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ProductDto parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProductDto parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProductDto parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProductDto parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ProductDto parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ProductDto prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ProductDto, Builder> implements
                ProductDtoOrBuilder {
            // Construct using com.ys.vending.common.QrCodeDtoProto.ProductDto.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public int getCounterNo() {
                return instance.getCounterNo();
            }

            public Builder setCounterNo(int value) {
                copyOnWrite();
                instance.setCounterNo(value);
                return this;
            }

            public Builder clearCounterNo() {
                copyOnWrite();
                instance.clearCounterNo();
                return this;
            }

            @Override
            public int getSlotNo() {
                return instance.getSlotNo();
            }

            public Builder setSlotNo(int value) {
                copyOnWrite();
                instance.setSlotNo(value);
                return this;
            }

            public Builder clearSlotNo() {
                copyOnWrite();
                instance.clearSlotNo();
                return this;
            }

            @Override
            public int getCount() {
                return instance.getCount();
            }

            public Builder setCount(int value) {
                copyOnWrite();
                instance.setCount(value);
                return this;
            }

            public Builder clearCount() {
                copyOnWrite();
                instance.clearCount();
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ProductDto();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "counterNo_",
                            "slotNo_",
                            "count_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000" +
                                    "\u0001\u0004\u0002\u0004\u0003\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<ProductDto> parser = PARSER;
                    if (parser == null) {
                        synchronized (ProductDto.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<ProductDto>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final ProductDto DEFAULT_INSTANCE;
        static {
            ProductDto defaultInstance = new ProductDto();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    ProductDto.class, defaultInstance);
        }

        public static ProductDto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<ProductDto> PARSER;

        public static com.google.protobuf.Parser<ProductDto> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
