-- Schema of the otpremnice database. Run as the database's root user: mysql < baza.sql
-- Safe to run again: nothing that exists is dropped or duplicated.
CREATE DATABASE IF NOT EXISTS otpremnice;
CREATE USER IF NOT EXISTS 'otpremnice'@'localhost' IDENTIFIED BY 'otpremnice';
GRANT ALL PRIVILEGES ON otpremnice.* TO 'otpremnice'@'localhost';

USE otpremnice;

CREATE TABLE IF NOT EXISTS mesto (
    ptt INT PRIMARY KEY,
    naziv VARCHAR(100) NOT NULL
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS fizicko_lice (
    jmbg CHAR(13) PRIMARY KEY,
    ime VARCHAR(50) NOT NULL,
    prezime VARCHAR(50) NOT NULL,
    ptt INT,
    FOREIGN KEY (ptt) REFERENCES mesto (ptt)
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS poslovni_partner (
    sifra BIGINT PRIMARY KEY,
    naziv VARCHAR(100) NOT NULL
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS proizvod (
    sifra BIGINT PRIMARY KEY,
    naziv VARCHAR(100) NOT NULL
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS otpremnica (
    broj_otpremnice BIGINT PRIMARY KEY,
    datum_kreiranja DATE NOT NULL,
    sifra_pp BIGINT,
    FOREIGN KEY (sifra_pp) REFERENCES poslovni_partner (sifra)
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS stavka_otpremnice (
    broj_otpremnice BIGINT,
    rb INT,
    sifra_proizvoda BIGINT NOT NULL,
    kolicina INT NOT NULL,
    PRIMARY KEY (broj_otpremnice, rb),
    FOREIGN KEY (broj_otpremnice) REFERENCES otpremnica (broj_otpremnice),
    FOREIGN KEY (sifra_proizvoda) REFERENCES proizvod (sifra)
) ENGINE=InnoDB;

-- No screen of the program enters partners or products, so the dialog starts from these.
INSERT IGNORE INTO poslovni_partner (sifra, naziv) VALUES
    (1, 'Agro Promet d.o.o.'),
    (2, 'Mlekara Sever a.d.'),
    (3, 'Gradjevinar Nis d.o.o.');

INSERT IGNORE INTO proizvod (sifra, naziv) VALUES
    (1, 'Secer 1kg'),
    (2, 'Brasno 5kg'),
    (3, 'Ulje 1l');
